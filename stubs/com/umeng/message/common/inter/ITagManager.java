package com.umeng.message.common.inter;

/* Stand-in for the Umeng push SDK: an in-memory push service for this one device. */
public interface ITagManager {

	class Result {
		public String status;
		public int remain;

		public Result(String status, int remain) {
			this.status = status;
			this.remain = remain;
		}

		@Override
		public String toString() {
			return "{\"status\":\"" + status + "\",\"remain\":" + remain + "}";
		}
	}
}
