package com.zaldeto.jcbaseble;

/** A value that came from a characteristic, and how it came (TYPE_NOTIFY: a notification). */
public class CharacteristicData {
    public static final int TYPE_NOTIFY = 1;

    private final String uuid;
    private final byte[] value;
    private final int type;

    public CharacteristicData(String uuid, byte[] value, int type) {
        this.uuid = uuid;
        this.value = value;
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public byte[] getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
