/*
 * Groups one HouseInfo, a list of HouseImage and one HouseAddress into a single object whose three
 * references stay non-null, because every constructor path and setter either supplies a default or
 * throws on null. The nested Companion builds Gson instances that differ only in which field names
 * they drop: the client variant drops address and note, and the dialing variant drops images.
 */
package com.garvolor.esapp.mvp.model.bean;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class HouseInfoParams {
    private HouseInfo info;
    private List<HouseImage> images;
    private HouseAddress address;

    public HouseInfoParams() {
        // Mask 7 is 1 | 2 | 4, so all three arguments are replaced by defaults and the nulls
        // passed here are never used.
        this(null, null, null, 7, null);
    }

    public HouseInfoParams(HouseInfo houseInfo, List<HouseImage> list, HouseAddress houseAddress) {
        // Each check throws if its argument is null, so callers who want defaults must go through
        // the mask constructor.
        Intrinsics.checkNotNullParameter((Object) (houseInfo), "info");
        Intrinsics.checkNotNullParameter((Object) (list), "images");
        Intrinsics.checkNotNullParameter((Object) (houseAddress), "address");

        this.info = houseInfo;
        this.images = list;
        this.address = houseAddress;
    }

    public HouseInfoParams(HouseInfo houseInfo, List list, HouseAddress houseAddress, int i, DefaultConstructorMarker marker) {
        // The defaults are an all-null HouseInfo, a new empty ArrayList, and a HouseAddress with
        // all five fields at their defaults (null). marker is ignored.
        this((i & 1) != 0 ? new HouseInfo(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null) : houseInfo, (i & 2) != 0 ? new ArrayList() : list, (i & 4) != 0 ? new HouseAddress() : houseAddress);
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final com.google.gson.Gson getClientGson() {
            GsonBuilder builder = new GsonBuilder();
            // Exclusion goes by field name alone, at every nesting level, so it drops
            // HouseInfoParams.address and HouseInfo.note along with any same-named field in other
            // serialized classes; renaming either field would put it back into the output.
            builder.setExclusionStrategies(new ExclusionStrategy() {
                public boolean shouldSkipClass(Class<?> cls) {
                    return false;
                }

                public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                    // A null FieldAttributes yields a null name, which is not in the set, so that
                    // field is kept.
                    return SetsKt.setOf("address", "note").contains(fieldAttributes != null ? fieldAttributes.getName() : null);
                }
            });
            com.google.gson.Gson create = builder.create();
            // Throws if create returned null.
            Intrinsics.checkNotNullExpressionValue(create, "GsonBuilder().setExclusi\u2026}\n            }).create()");
            return (create);
        }

        /**
         * Built the same way as getClientGson, but drops every field named images and keeps
         * address and note. Each call returns a new Gson instance.
         */
        public final com.google.gson.Gson getDialingGson() {
            GsonBuilder builder = new GsonBuilder();

            builder.setExclusionStrategies(new ExclusionStrategy() {
                public boolean shouldSkipClass(Class<?> cls) {
                    return false;
                }

                public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                    return SetsKt.setOf("images").contains(fieldAttributes != null ? fieldAttributes.getName() : null);
                }
            });

            com.google.gson.Gson create = builder.create();
            Intrinsics.checkNotNullExpressionValue(create, "GsonBuilder().setExclusi\u2026}\n            }).create()");
            return (create);
        }
    }

    public final HouseAddress getAddress() {
        return address;
    }

    public final List<HouseImage> getImages() {
        return images;
    }

    public final HouseInfo getInfo() {
        return info;
    }

    public final void setAddress(HouseAddress houseAddress) {
        // Setters reject null just as the main constructor does, which keeps all three references
        // non-null.
        Intrinsics.checkNotNullParameter((Object) (houseAddress), "<set-?>");
        address = houseAddress;
    }

    public final void setImages(List<HouseImage> list) {
        Intrinsics.checkNotNullParameter((Object) (list), "<set-?>");
        images = list;
    }

    public final void setInfo(HouseInfo houseInfo) {
        Intrinsics.checkNotNullParameter((Object) (houseInfo), "<set-?>");
        info = houseInfo;
    }
}
