package labels;

import java.util.HashMap;

public class KeyLabelMap {

    /**
     * The selected fancy alphabet: letter code (lower and upper case) to its fancy letter. Empty
     * while no fancy alphabet is selected.
     */
    public static HashMap<Integer, String> keyLabels = new HashMap<Integer, String>();
}
