package com.google.android.gms.internal.play_billing;

/**
 * Stand-in for the billing library's immutable byte string: h() its size, f(i) its byte at i.
 */
public final class y_2 {
    private final byte[] bytes;

    public y_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int h() {
        return bytes.length;
    }

    public byte f(int index) {
        return bytes[index];
    }
}
