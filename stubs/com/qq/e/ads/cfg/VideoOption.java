package com.qq.e.ads.cfg;

/* Stand-in for the GDT (Tencent) ad SDK: there is no ad network here, so every load answers no fill. */
public class VideoOption {

	private final int autoPlayPolicy;
	private final boolean autoPlayMuted;

	private VideoOption(Builder builder) {
		autoPlayPolicy = builder.autoPlayPolicy;
		autoPlayMuted = builder.autoPlayMuted;
	}

	public static class Builder {
		private int autoPlayPolicy;
		private boolean autoPlayMuted;

		public Builder setAutoPlayPolicy(int policy) {
			autoPlayPolicy = policy;
			return this;
		}

		public Builder setAutoPlayMuted(boolean muted) {
			autoPlayMuted = muted;
			return this;
		}

		public VideoOption build() {
			return new VideoOption(this);
		}
	}
}
