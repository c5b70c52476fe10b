/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the answer of a share.
 */
package com.facebook.share;

public interface Sharer {

	class Result {

		private final String postId;

		public Result(String postId) {
			this.postId = postId;
		}

		public String getPostId() {
			return postId;
		}
	}
}
