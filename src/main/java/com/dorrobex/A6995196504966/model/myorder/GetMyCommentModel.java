/*
 * Wraps the reply for one of the user's comments: a single Comment object with its text, author,
 * time and rank.
 */
package com.dorrobex.A6995196504966.model.myorder;

/**
 * 我的评价 reply.
 */
public class GetMyCommentModel {

    /**
     * The only settable field in this file.
     */
    private Comment comment;

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    /**
     * content is null while the goods has no comment.
     */
    public static class Comment {

        private String content;
        private String user_name;
        private String add_time;
        /**
         * comment_rank is a string, so a numeric rating must be parsed.
         */
        private String comment_rank;

        public String getContent() {
            return content;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getComment_rank() {
            return comment_rank;
        }
    }
}
