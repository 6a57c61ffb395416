/*
 * Config record read through ConfigBase column annotations: label and class_name are marked
 * required, while parameter is optional and starts as null.
 */
package app.xmlparams;

import androidx.annotation.NonNull;

import config.ConfigBase;

public final class NamedParameter extends ConfigBase {
    @Column(name = "label", required = true)
    @NonNull
    public String label;
    @Column(name = "class_name", required = true)
    @NonNull
    public String className;
    @Column(name = "parameter", required = false)
    @NonNull
    public String parameter = null;
}
