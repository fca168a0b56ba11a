/*
 * Reads pages of comments on a target through two listing forms, and publishes a new comment by
 * posting a Comment body.
 */
package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Comment;
import com.welsavex.server.domain.CommentType;
import com.welsavex.server.domain.Page;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommentApi {

    /**
     * Retrofit converts the CommentType to text for the query. targetId comes first here but third
     * in getCommentList, so moving a caller between the two means reordering its arguments.
     */
    @GET("comment/comments")
    Call<ServerResponse<Page<Comment>>> comments(@Query("targetId") String targetId, @Query("commentType") CommentType commentType, @Query("offset") int offset, @Query("max") int max);

    @POST("comment/pubComment")
    Call<ServerResponse<Void>> pubComment(@Body Comment comment);

    /**
     * G3's form of comments(), which also picks the top-level comments or the replies by
     * replyType.
     */
    @GET("comment/commentList")
    Call<ServerResponse<Page<Comment>>> getCommentList(@Query("commentType") CommentType commentType, @Query("replyType") Comment.ReplyType replyType, @Query("targetId") String targetId, @Query("offset") int offset, @Query("max") int max);

}
