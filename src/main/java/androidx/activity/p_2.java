package androidx.activity;

import download.RateDownloader;

/**
 * The task that MainActivity queues on the RateDownloader's executor: with kind 7 it hands the
 * file names to the downloader.
 */
public final class p_2 implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public p_2(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        if (kind == 7) {
            ((RateDownloader) target).download((String[]) argument);
        }
    }
}
