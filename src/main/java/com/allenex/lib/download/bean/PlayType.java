/*
 * Immutable pair of a quality code and the label shown for it; both fields are final and set only
 * by the constructor.
 */
package com.allenex.lib.download.bean;

/**
 * A download quality of the drop-down menu: 0 smooth (cif), 1 standard (sd), 2 high (hd).
 */
public class PlayType {
    private final int type;
    private final String typeName;

    public PlayType(int type, String typeName) {
        this.type = type;
        this.typeName = typeName;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }
}
