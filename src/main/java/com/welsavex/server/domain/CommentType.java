package com.welsavex.server.domain;

public enum CommentType {

    /**
     * Names are lowercase, and Enum.valueOf is case-sensitive, so text must match exactly.
     */
    activity,    //活动评论
    discovery,   //发现评论
    parttimeJob, //兼职评论
    credit,      //用于信用系统的被发现
    activitySite, //活动现场评论
    information; //好料评论

}
