// Stand-in for the server-parameters base class of the Mobile Ads SDK's legacy mediation
// (the SDK is not served here).
package config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Base of a set of server parameters. A subclass marks its public String fields with @Column;
 * load fills them from a name to value map and refuses the map when a required column is missing.
 */
public class ConfigBase {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Column {
        String name();

        boolean required();
    }

    /**
     * Sets each @Column field to the map's value under the column's name. A missing optional
     * column leaves its field as it was.
     *
     * @throws IllegalArgumentException if a required column is missing from the map
     */
    public void load(Map<String, String> values) {
        for (Field field : getClass().getFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column == null) {
                continue;
            }
            String value = values.get(column.name());
            if (value == null) {
                if (column.required()) {
                    throw new IllegalArgumentException("Missing required column: " + column.name());
                }
                continue;
            }
            try {
                field.set(this, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
