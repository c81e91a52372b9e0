/*
 * Owner profile data: avatar, follower count, follow state, type, id and name, all held in public
 * fields.
 */
package com.zalnotra.android.videosdk.rpc.model;

import java.io.Serializable;

public class VideoOwnerModel implements Serializable {
    public String avatarUrl;

    public long followersNumber;

    public boolean follow;

    public String ownerType;

    //拥有者ID
    public String id;

    //拥有者名字
    public String name;
}
