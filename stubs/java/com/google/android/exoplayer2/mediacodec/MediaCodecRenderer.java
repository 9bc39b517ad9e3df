/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.mediacodec;

/** The stand-in player has no decoders; only the failure type the app inspects is kept. */
public abstract class MediaCodecRenderer {
    private MediaCodecRenderer() {
    }

    public static class DecoderInitializationException extends Exception {
        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;

        /**
         * Sets no message; ExoPlayer's takes a Format and builds one from it.
         */
        public DecoderInitializationException(String mimeType, Throwable cause, boolean secureDecoderRequired,
                                              String decoderName) {
            super(cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
