/*
 * Describes a picker selection of type S that builds its own view, reports changes to a
 * SelectionObserver and can be stored as a Parcelable. Implementations expose the chosen days and
 * ranges, header text, theme and whether the selection is complete.
 */
package ui.picker;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

import com.google.android.material.datepicker.CalendarConstraints;
import androidx.core.util.Pair;

public interface PickerSelection<S> extends Parcelable {
    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedState, CalendarConstraints constraints, SelectionObserver<S> observer);

    boolean isSelectionComplete();

    S getSelection();

    Collection<Long> getSelectedDays();

    Collection<Pair<Long, Long>> getSelectedRanges();

    String getHeaderText(Context context);

    int getThemeResId(Context context);

    void selectDay(long day);
}
