/*
 * Shows a grid of keyboard themes built from asset albums and from theme folders on storage, and
 * marks the one saved in SharedPreferences. onCreateView inflates the layout, opens the
 * THEME_PREFS store through the static ListThemeActivityGreen.instance, which must already be set,
 * and adjusts grid spacing. Each onResume rereads the saved choice and starts a LoadThemesTask.
 * That task shows a loading dialog, disables the grid and scans assets and storage in the
 * background. It then installs a new ThemeAdapter, re-enables the grid and handles taps by opening
 * the matching apply activity.
 */
package app.image;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.online.ListThemeActivityGreen;

import calvolix.myphotokeyboard.henilshahapps.FancyActivity.ApplyThemeActivity;
import calvolix.myphotokeyboard.henilshahapps.FancyActivity.SingleThemeApplyActivity;
import calvolix.myphotokeyboard.henilshahapps.R;

import keyboard.KeyboardSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ThemeFragment extends Fragment {
    ThemeAdapter adapter;
    GridView gridView;
    ImageButton applyButton;
    View rootView;
    ImageView slideImage;
    String selectedTheme;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    String[] albumNames;

    int screenHeight;
    int screenWidth;

    boolean allSelected;
    boolean onlineSelected;

    LinearLayout slideLayout;

    ArrayList<ThemeItem> themeList = new ArrayList<>();

    int folderPosition;

    private String prefsName = "THEME_PREFS";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.offlline_freg_green, container, false);

        this.slideLayout = rootView.findViewById(R.id.slide_lay);

        this.slideImage = rootView.findViewById(R.id.img_slide_theme);

        this.applyButton = rootView.findViewById(R.id.btn_selected_theme);

        this.prefs = ListThemeActivityGreen.instance.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.editor = prefs.edit();

        DisplayMetrics displaymetrics = getActivity().getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        selectedTheme = prefs.getString("selectedTheme", "0beauty_girl");
        onlineSelected = prefs.getBoolean("onlineThemeSelected", false);
        allSelected = prefs.getBoolean("isSelectedAll", false);

        Intent intent = getActivity().getIntent();
        folderPosition = intent.getIntExtra("folderPosition", 0);

        // The value read from the selectedTheme key is replaced here. An online choice uses the
        // stored package name; otherwise the saved folder name is turned into an asset image URI.
        if (onlineSelected) {
            selectedTheme = prefs.getString("packName", ListThemeActivityGreen.instance.getPackageName());
        } else {
            selectedTheme = "file:///android_asset/albums" + prefs.getString("folderName", "0beauty_girl") + ".png";
        }

        this.gridView = rootView.findViewById(R.id.gridView1);

        // Only screens wider than 1000 px and taller than 1900 px get the negative horizontal and
        // larger vertical spacing.
        if (screenWidth > 1000 && screenHeight > 1900) {
            gridView.setHorizontalSpacing(KeyboardSettings.dpToPx(getActivity().getApplicationContext(), -8));
            gridView.setVerticalSpacing(KeyboardSettings.dpToPx(getActivity().getApplicationContext(), 18));
        }

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return this.rootView;
    }

    @Override
    public void onResume() {
        if (themeList != null) {
            themeList = new ArrayList<>();
        }
        if (prefs != null) {
            selectedTheme = prefs.getString("selectedTheme", "0beauty_girl");
            onlineSelected = prefs.getBoolean("onlineThemeSelected", false);
            if (onlineSelected) {
                selectedTheme = prefs.getString("packName", ListThemeActivityGreen.instance.getPackageName());
            } else {
                selectedTheme = "file:///android_asset/albums/" + prefs.getString("folderName", "0beauty_girl") + ".png";
            }
            // The static-theme flag is kept globally so onPostExecute can override the selection.
            KeyboardSettings.isStaticTheme = prefs.getBoolean("staticTheme", false);
        }
        // Both branches run the same task; the first places it on AsyncTask's shared thread pool
        // rather than the default executor.
        if (KeyboardSettings.isModernApi) {
            new LoadThemesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            new LoadThemesTask().execute(new String[0]);
        }
        super.onResume();
    }

    private class LoadThemesTask extends AsyncTask<String, Void, ArrayList<ThemeItem>> implements AdapterView.OnItemClickListener {
        LoadThemesTask() {
        }

        @Override
        protected void onPreExecute() {
            ListThemeActivityGreen.instance.showLoadingDialog();
            // The grid stays disabled until onPostExecute installs the new adapter, so no tap
            // reads a list that is still being filled.
            ThemeFragment.this.gridView.setEnabled(false);
            super.onPreExecute();
        }

        @Override
        protected ArrayList<ThemeItem> doInBackground(String... query) {
            try {
                ListThemeActivityGreen.instance.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
                ListThemeActivityGreen.instance.getPackageName();
            } catch (Exception e) {
            }

            try {
                albumNames = listAssets("albums");
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Asset albums are added first and in listing order, so positions 0 to
            // albumNames.length - 1 match albumNames indexes, which onItemClick relies on.
            for (String name : albumNames) {
                themeList.add(new ThemeItem("file:///android_asset/albums/" + name, true));
            }

            // The count only decides whether to scan again; listThemeFolders walks the same
            // directory and keeps the same subfolders.
            if (countThemeFolders() > 0) {
                ArrayList<String> themeFolders = listThemeFolders();
                for (int i = 0; i < themeFolders.size(); i++) {
                    themeList.add(new ThemeItem(themeFolders.get(i), false));
                }
            }

            return themeList;
        }

        private ArrayList<String> listThemeFolders() {
            ArrayList<String> folders = new ArrayList<>();
            File themesDir = new File(KeyboardSettings.themesDirPath);
            if (themesDir.exists() && themesDir.isDirectory()) {
                for (File theme : themesDir.listFiles()) {
                    if (theme.isDirectory()) {
                        // Each subfolder maps to an image named after itself, so a folder neon
                        // under themesDirPath yields themesDirPath/neon/neon.png.
                        folders.add(themesDir.getAbsolutePath() + "/" + theme.getName() + "/" + theme.getName() + ".png");
                    }
                }
            }
            return folders;
        }

        public int countThemeFolders() {
            int counter = 0;
            File themesDir = new File(KeyboardSettings.themesDirPath);
            if (themesDir.exists() && themesDir.isDirectory()) {
                for (File theme : themesDir.listFiles()) {
                    if (theme.isDirectory()) {
                        counter++;
                    }
                }
            }
            return counter;
        }

        @Override
        protected void onPostExecute(ArrayList<ThemeItem> loadedThemes) {
            if (KeyboardSettings.isStaticTheme) {
                // This label matches no theme path, since those are asset URIs or absolute file
                // paths, so no cell shows its checkbox.
                selectedTheme = "Static Selected";
            }
            // onResume gives each load a new themeList, so the adapter shown meanwhile keeps its
            // data.
            adapter = new ThemeAdapter(ListThemeActivityGreen.instance, themeList, selectedTheme);
            gridView.setAdapter(adapter);
            gridView.setEnabled(true);
            // The task itself is the click listener, so taps read the themeList field and the
            // albumNames array it filled.
            gridView.setOnItemClickListener(this);
            ListThemeActivityGreen.instance.dismissProgressDialog();
            super.onPostExecute(loadedThemes);
        }

        @Override
        public void onItemClick(AdapterView<?> unused, View unusedView, int position, long id) {
            try {
                // Asset items open the single-theme screen with the album entry name and position.
                // Storage items open the apply screen with their full image path, which getView
                // restores after its comparison. Any exception is dropped, so a failed tap does
                // nothing.
                ThemeItem item = themeList.get(position);
                if (item.fromAssets) {
                    Intent intent = new Intent(getActivity(), SingleThemeApplyActivity.class);
                    intent.putExtra("folderName", albumNames[position]);
                    intent.putExtra("folderPosition", position);
                    ThemeFragment.this.startActivity(intent);
                    return;
                }
                Intent selectionIntent = new Intent(getActivity(), ApplyThemeActivity.class);
                selectionIntent.putExtra("packName", item.path);
                ThemeFragment.this.startActivity(selectionIntent);
            } catch (Exception err) {
            }
        }
    }

    /**
     * Returns the entry names under the given asset folder, relative to it.
     */
    private String[] listAssets(String path) throws IOException {
        return ListThemeActivityGreen.instance.getAssets().list(path);
    }

}
