/*
 * Carries one discovery post: its text, original and compressed picture lists, author, counts,
 * comments, likes and publishing data. Many fields have a second accessor name, such as getId,
 * getComments, getThumbsupCount or getImages, that reads and writes the same field, so either name
 * updates one shared value. The picture pair is the exception in direction: setImages fills the
 * original list while getImages reads the compressed one. The topic can be set but has no getter
 * here.
 */
package com.welsavex.server.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable, so any Customer, Comment, Thumbsup, CommentCustomer or Topic held here must be
 * serializable when non-null for the object to be written out.
 */
public class Discovery implements Serializable {

    private static final long serialVersionUID = -2300631746782935992L;

    private String discoveryId;

    private String content;

    private List<String> pictureList;

    private List<String> pictureListAbs;

    private Customer customer;

    private String customerId;

    /**
     * Primitive counters default to 0 and are stored as given. Nothing here recounts them from
     * commentlist or thumbsuplist, so they may differ from those lists' sizes.
     */
    private long commentAmount;

    private long likeAmount;

    private DiscoveryType discoveryType;

    private Date createDate;

    private ReleaseType releaseType;

    private String unversityId;

    private List<Comment> commentlist;

    private List<Thumbsup> thumbsuplist;

    private List<CommentCustomer> likeCustomer;

    /**
     * The topic a new discovery is published into.
     */
    private Topic topic;

    /**
     * Plain text, stored and returned unchanged; nothing here compares or parses it.
     */
    private String version;

    public String getDiscoveryId() {
        return discoveryId;
    }

    public void setDiscoveryId(String discoveryId) {
        this.discoveryId = discoveryId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    /**
     * Stores the caller's list itself, not a copy, as does every list setter in the class.
     */
    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    public List<String> getPictureListAbs() {
        return pictureListAbs;
    }

    public void setPictureListAbs(List<String> pictureListAbs) {
        this.pictureListAbs = pictureListAbs;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public long getCommentAmount() {
        return commentAmount;
    }

    public void setCommentAmount(long commentAmount) {
        this.commentAmount = commentAmount;
    }

    public long getLikeAmount() {
        return likeAmount;
    }

    public void setLikeAmount(long likeAmount) {
        this.likeAmount = likeAmount;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getUnversityId() {
        return unversityId;
    }

    public void setUnversityId(String unversityId) {
        this.unversityId = unversityId;
    }

    public List<Comment> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(List<Comment> commentlist) {
        this.commentlist = commentlist;
    }

    public List<Thumbsup> getThumbsuplist() {
        return thumbsuplist;
    }

    public void setThumbsuplist(List<Thumbsup> thumbsuplist) {
        this.thumbsuplist = thumbsuplist;
    }

    public DiscoveryType getDiscoveryType() {
        return discoveryType;
    }

    public void setDiscoveryType(DiscoveryType discoveryType) {
        this.discoveryType = discoveryType;
    }

    public ReleaseType getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(ReleaseType releaseType) {
        this.releaseType = releaseType;
    }

    public List<CommentCustomer> getLikeCustomer() {
        return likeCustomer;
    }

    public void setLikeCustomer(List<CommentCustomer> likeCustomer) {
        this.likeCustomer = likeCustomer;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** Same value as getDiscoveryId(). */
    public String getId() {
        return discoveryId;
    }

    /** Same value as getThumbsuplist(). */
    public List<Thumbsup> getThumbsups() {
        return thumbsuplist;
    }

    /**
     * Writes thumbsuplist, so a list set here is what getThumbsuplist returns.
     */
    public void setThumbsups(List<Thumbsup> thumbsups) {
        this.thumbsuplist = thumbsups;
    }

    /** Same value as getLikeAmount(). */
    public long getThumbsupCount() {
        return likeAmount;
    }

    /**
     * Overwrites likeAmount, so setThumbsupCount(5) makes getLikeAmount() return 5.
     */
    public void setThumbsupCount(long thumbsupCount) {
        this.likeAmount = thumbsupCount;
    }

    /** Same value as getCustomerId(). */
    public String getUserId() {
        return customerId;
    }

    /** Same value as getLikeCustomer(). */
    public List<CommentCustomer> getThumbsupCustomers() {
        return likeCustomer;
    }

    public void setThumbsupCustomers(List<CommentCustomer> thumbsupCustomers) {
        this.likeCustomer = thumbsupCustomers;
    }

    /** Same value as getCommentlist(). */
    public List<Comment> getComments() {
        return commentlist;
    }

    /**
     * Replaces commentlist without touching commentAmount.
     */
    public void setComments(List<Comment> comments) {
        this.commentlist = comments;
    }

    /** Same value as getCommentAmount(). */
    public long getCommentCount() {
        return commentAmount;
    }

    public void setCommentCount(long commentCount) {
        this.commentAmount = commentCount;
    }

    /** Same value as getCreateDate(). */
    public Date getCreateTime() {
        // Read-only alias: there is no setCreateTime, so dates go in through setCreateDate.
        return createDate;
    }

    /** The pictures to show: the same value as getPictureListAbs(). */
    public List<String> getImages() {
        // A value passed to setImages is not returned here. After setImages(list) this still
        // returns the previous pictureListAbs, and the new list is read through getPictureList.
        return pictureListAbs;
    }

    /** The uploaded pictures of a new discovery: sets pictureList. */
    public void setImages(List<String> images) {
        // Leaves pictureListAbs untouched, so the compressed list must be set separately with
        // setPictureListAbs.
        this.pictureList = images;
    }

    /**
     * The only writer of topic; the class has no getter for it.
     */
    public void setTopic(Topic topic) {
        this.topic = topic;
    }
}
