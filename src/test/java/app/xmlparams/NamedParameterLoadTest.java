/*
 * Checks NamedParameter.load against maps built from key/value pairs. Present columns fill label
 * and className, an absent parameter stays null, and a map without label raises
 * IllegalArgumentException.
 */
package app.xmlparams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class NamedParameterLoadTest {

    /**
     * Arguments alternate key and value, so columns("a", "1", "b", "2") gives {a=1, b=2}.
     */
    private static Map<String, String> columns(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void fillsItsColumnsFromTheMapWithoutTheOptionalOne() {
        NamedParameter p = new NamedParameter();
        p.load(columns("label", "Banner", "class_name", "com.example.Banner"));
        assertEquals("Banner", p.label);
        assertEquals("com.example.Banner", p.className);
        assertNull(p.parameter);
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAMapWithoutTheLabel() {
        new NamedParameter().load(columns("class_name", "com.example.Banner", "parameter", "x"));
    }
}
