/*
 * Models one comment or reply on a target, including who wrote it, who it answers, its pictures
 * and its text. The thirteen-argument constructor fills the stored record fields. The reply type,
 * nested replies, more-replies flag, like count and like flag keep their defaults for callers to
 * set. Several second-name getters such as getId, getContent and getParentId read the very same
 * fields as their longer twins, so one setter changes both views at once. Replies nest as Comment
 * objects inside a top-level Comment.
 */
package com.welsavex.server.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable, so every object held here, including CommentCustomer values and the nested
 * replies, must be serializable when non-null, or writing the comment throws
 * NotSerializableException.
 */
public class Comment implements Serializable {

    private static final long serialVersionUID = 7240386113485344874L;

    /**
     * A top-level comment, or a reply to one.
     */
    public enum ReplyType {
        /**
         * COMMENT marks a top-level entry and REPLY one nested under it. Nothing here ties the
         * value to aimId or refComment, so callers must keep them consistent.
         */
        COMMENT, REPLY
    }

    // id
    private String commentId;
    // 所属id
    private String targetId;
    // 所回复的人，0代表第一级
    private String targetCustomerId;
    // 所回复id，0代表第一级
    private String aimId;
    // 借用getCustomer，获取回复基本信息
    private CommentCustomer commentCustomer;
    // 借用getCustomer，获取被回复基本信息
    private CommentCustomer pcomCustomer;
    // 回复人id，用于查询
    private String commentCustomerId;
    // 图片列表
    private List<String> pictures;
    // 图片列表缩略
    private List<String> picturesAbs;
    // 内容主体
    private String commentContent;
    // 做数据分类CommentType
    private CommentType commentType;
    // 用于信用系统的被发现id
    private String refComment;

    /**
     * Never filled in automatically; it stays null unless given to the constructor or to
     * setCreateDate.
     */
    private Date createDate;

    /**
     * COMMENT or REPLY, as the comment list reports it.
     */
    private ReplyType replyType;

    /**
     * The first replies of a top-level comment.
     */
    private List<Comment> replies;

    /**
     * True when the comment has more replies than the ones in replies.
     */
    private boolean hasMoreReply;

    /**
     * A primitive int, so a comment whose likes were never counted reads as 0, not as unknown.
     */
    private int thumbsupCount;

    /**
     * True when the current user has liked the comment.
     */
    private boolean thumbsup;

    /**
     * Leaves every reference field null, every flag false and the like count at 0.
     */
    public Comment() {
    }

    /**
     * Stores every argument as given, lists included, so later changes to a passed list show
     * through this comment. replyType, replies, hasMoreReply, thumbsupCount and thumbsup are not
     * parameters and keep their defaults.
     */
    public Comment(String commentId, String targetId, String targetCustomerId,
                   String aimId, CommentCustomer commentCustomer,
                   CommentCustomer pcomCustomer, String commentCustomerId,
                   List<String> pictures, List<String> picturesAbs,
                   String commentContent, CommentType commentType,
                   String refComment, Date createDate) {
        this.commentId = commentId;
        this.targetId = targetId;
        this.targetCustomerId = targetCustomerId;
        this.aimId = aimId;
        this.commentCustomer = commentCustomer;
        this.pcomCustomer = pcomCustomer;
        this.commentCustomerId = commentCustomerId;
        this.pictures = pictures;
        this.picturesAbs = picturesAbs;
        this.commentContent = commentContent;
        this.commentType = commentType;
        this.refComment = refComment;
        this.createDate = createDate;
    }

    // get
    public String getCommentId() {
        return this.commentId;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public String getTargetCustomerId() {
        return this.targetCustomerId;
    }

    public String getAimId() {
        return this.aimId;
    }

    public CommentCustomer getCommentCustomer() {
        return this.commentCustomer;
    }

    public void setCommentCustomer(CommentCustomer commentCustomer) {
        this.commentCustomer = commentCustomer;
    }

    public CommentCustomer getPcomCustomer() {
        return this.pcomCustomer;
    }

    public void setPcomCustomer(CommentCustomer pcomCustomer) {
        this.pcomCustomer = pcomCustomer;
    }

    public String getCommentCustomerId() {
        return this.commentCustomerId;
    }

    public List<String> getPictures() {
        return this.pictures;
    }

    public List<String> getPicturesAbs() {
        return this.picturesAbs;
    }

    public String getCommentContent() {
        return this.commentContent;
    }

    /**
     * Also read as getParentId, so changing it moves a reply to another parent in both views.
     */
    public String getRefComment() {
        return this.refComment;
    }

    public void setRefComment(String refComment) {
        this.refComment = refComment;
    }

    public CommentType getCommentType() {
        return this.commentType;
    }

    public Date getCreateDate() {
        return this.createDate;
    }

    // set
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetCustomerId(String targetCustomerId) {
        this.targetCustomerId = targetCustomerId;
    }

    public void setAimId(String aimId) {
        this.aimId = aimId;
    }

    public void setCommentCustomerId(String commentCustomerId) {
        this.commentCustomerId = commentCustomerId;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public void setPicturesAbs(List<String> picturesAbs) {
        this.picturesAbs = picturesAbs;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentType(CommentType commentType) {
        this.commentType = commentType;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /**
     * Lists only the constructor-set fields. replyType, replies, hasMoreReply and the like fields
     * are left out, which also keeps nested replies from being printed.
     */
    @Override
    public String toString() {
        return "Comment{" +
                "commentId='" + commentId + '\'' +
                ", targetId='" + targetId + '\'' +
                ", targetCustomerId='" + targetCustomerId + '\'' +
                ", aimId='" + aimId + '\'' +
                ", commentCustomer=" + commentCustomer +
                ", pcomCustomer=" + pcomCustomer +
                ", commentCustomerId='" + commentCustomerId + '\'' +
                ", pictures=" + pictures +
                ", picturesAbs=" + picturesAbs +
                ", commentContent='" + commentContent + '\'' +
                ", commentType=" + commentType +
                ", refComment='" + refComment + '\'' +
                ", createDate=" + createDate +
                '}';
    }

    /** Same value as getCommentId(). */
    public String getId() {
        return commentId;
    }

    /** Same value as getCommentCustomer(). */
    public CommentCustomer getCustomer() {
        return commentCustomer;
    }

    /** Same value as getPcomCustomer(): the user replied to. */
    public CommentCustomer getReplyCustomer() {
        return pcomCustomer;
    }

    /** Same value as getCommentContent(). */
    public String getContent() {
        return commentContent;
    }

    /** Same value as getCommentType(). */
    public CommentType getType() {
        return commentType;
    }

    /** The comment a reply belongs to: the same value as getRefComment(). */
    public String getParentId() {
        return refComment;
    }

    public ReplyType getReplyType() {
        return replyType;
    }

    public void setReplyType(ReplyType replyType) {
        this.replyType = replyType;
    }

    /**
     * Null when never set, which is distinct from an empty list. Each element is itself a Comment
     * with its own replies field.
     */
    public List<Comment> getReplies() {
        return replies;
    }

    public void setReplies(List<Comment> replies) {
        this.replies = replies;
    }

    /**
     * Set independently of replies: nothing here compares the flag with the list size.
     */
    public boolean isHasMoreReply() {
        return hasMoreReply;
    }

    public void setHasMoreReply(boolean hasMoreReply) {
        this.hasMoreReply = hasMoreReply;
    }

    public int getThumbsupCount() {
        return thumbsupCount;
    }

    public void setThumbsupCount(int thumbsupCount) {
        this.thumbsupCount = thumbsupCount;
    }

    public boolean isThumbsup() {
        return thumbsup;
    }

    /**
     * Per-viewer state, unlike thumbsupCount, which counts all likes. The two are set separately
     * and are not kept in step here.
     */
    public void setThumbsup(boolean thumbsup) {
        this.thumbsup = thumbsup;
    }
}
