package app.xmlparams;

import androidx.annotation.RecentlyNonNull;

import config.ConfigBase;

public final class NamedParameter extends ConfigBase {
    /**
     * Label and class name must be present; the parameter column is optional.
     */
    @Column(name = "label", required = true)
    @RecentlyNonNull
    public String label;
    @Column(name = "class_name", required = true)
    @RecentlyNonNull
    public String className;
    @Column(name = "parameter", required = false)
    @RecentlyNonNull
    public String parameter = null;
}
