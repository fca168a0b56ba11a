package com.welsavex.server.api;

import com.welsavex.server.ServerResponse;
import com.welsavex.server.domain.Association;
import com.welsavex.server.domain.AssociationApply;
import com.welsavex.server.domain.AssociationAuditStatus;
import com.welsavex.server.domain.AssociationDetailData;
import com.welsavex.server.domain.AssociationNotice;
import com.welsavex.server.domain.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Student associations (社团): creating, verifying, finding and joining them.
 */
public interface AssociationApi {
    /**
     * Whether the caller belongs to an association.
     */
    @GET("association/hasAssociation")
    Call<ServerResponse<Boolean>> hasAssociation();

    /**
     * The caller's applications to join associations in the given state.
     */
    @GET("association/associationApplies")
    Call<ServerResponse<Page<AssociationApply>>> getAssociationApplies(@Query("status") AssociationAuditStatus status, @Query("offset") int offset, @Query("max") int max);

    /**
     * Every match, unpaged; a null schoolId searches all schools.
     */
    @GET("association/searchAssociation")
    Call<ServerResponse<List<Association>>> searchAssociation(@Query("keyword") String keyword, @Query("schoolId") String schoolId);

    /**
     * The associations of the caller's school.
     */
    @GET("association/schoolAssociations")
    Call<ServerResponse<Page<Association>>> getSchoolAssociations(@Query("offset") int offset, @Query("max") int max);

    @POST("association/createAssociation")
    Call<ServerResponse<Association>> createAssociation(@Body Association association);

    /**
     * Submits the student card photos (cardCover, cardInside) of the association in the body.
     */
    @POST("association/authenticate")
    Call<ServerResponse<Void>> authenticate(@Body Association association);

    @GET("association/findByAssociationNo")
    Call<ServerResponse<Association>> findByAssociationNo(@Query("associationNo") String associationNo);

    /**
     * Applies to join the association found by its number; the application waits for its audit.
     */
    @POST("association/join")
    Call<ServerResponse<Void>> join(@Body Association association);

    /**
     * Active associations, recommended for joining.
     */
    @GET("association/listActive")
    Call<ServerResponse<Page<Association>>> listActive(@Query("offset") int offset, @Query("max") int max);

    @GET("association/detail")
    Call<ServerResponse<AssociationDetailData>> getDetail(@Query("associationId") String associationId);

    /**
     * Applies to join; the application waits for the association's audit.
     */
    @POST("association/applyJoin")
    Call<ServerResponse<Void>> applyJoin(@Body Association association);

    /**
     * The members (applications in SUCCESS) of the association.
     */
    @GET("association/members")
    Call<ServerResponse<Page<AssociationApply>>> getMembers(@Query("associationId") String associationId, @Query("offset") int offset, @Query("max") int max);

    /**
     * The applications waiting (DOING) to join the association the caller created.
     */
    @GET("association/auditApplies")
    Call<ServerResponse<Page<AssociationApply>>> getAuditApplies(@Query("offset") int offset, @Query("max") int max);

    /**
     * The creator accepts the application (associationId, applyCustomerId): it becomes SUCCESS.
     */
    @POST("association/auditApply")
    Call<ServerResponse<Void>> auditApply(@Body AssociationApply apply);

    /**
     * The creator changes the association's name or description; the data is the association as
     * stored.
     */
    @POST("association/updateAssociation")
    Call<ServerResponse<Association>> updateAssociation(@Body Association association);

    /**
     * The association's notices, newest first.
     */
    @GET("association/notices")
    Call<ServerResponse<Page<AssociationNotice>>> getNotices(@Query("associationId") String associationId, @Query("offset") int offset, @Query("max") int max);

    /**
     * The creator publishes a notice (associationId, content) to the association.
     */
    @POST("association/publishNotice")
    Call<ServerResponse<Void>> publishNotice(@Body AssociationNotice notice);
}
