package com.garvolor.esapp.mvp.model.bean;

import f.d.c.b_2;
import f.d.c.c_2;
import f.d.c.g_2;

import g.b0.c.f_2;
import g.b0.c.h_2;
import g.w.c0;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds info, images and address. getClientGson and getDialingGson each leave out a different set
 * of these by field name.
 */
public final class HouseInfoParams {
    private HouseInfo info;
    private List<HouseImage> images;
    private HouseAddress address;

    public HouseInfoParams() {
        // Mask 7 sets all three low bits, so all three arguments get defaults.
        this(null, null, null, 7, null);
    }

    public HouseInfoParams(HouseInfo houseInfo, List<HouseImage> list, HouseAddress houseAddress) {
        h_2.e((Object) (houseInfo), "info");
        h_2.e((Object) (list), "images");
        h_2.e((Object) (houseAddress), "address");

        this.info = houseInfo;
        this.images = list;
        this.address = houseAddress;
    }

    public HouseInfoParams(HouseInfo houseInfo, List list, HouseAddress houseAddress, int i, f_2 marker) {
        // The defaults are an all-null HouseInfo, a new empty ArrayList, and a HouseAddress built
        // with mask 31 (five low bits set). marker is ignored.
        this((i & 1) != 0 ? new HouseInfo(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null) : houseInfo, (i & 2) != 0 ? new ArrayList() : list, (i & 4) != 0 ? new HouseAddress(null, null, null, null, null, 31, null) : houseAddress);
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(f_2 marker) {
            this();
        }

        /**
         * Builds a new instance on every call; nothing is cached.
         */
        public final f.d.c.f_2 getClientGson() {
            g_2 builder = new g_2();
            builder.f(new b_2() {
                public boolean shouldSkipClass(Class<?> cls) {
                    return false;
                }

                public boolean shouldSkipField(c_2 fieldAttributes) {
                    // The match is by name alone, so a field named "address" or "note" is skipped
                    // on any class, HouseInfo.note included. shouldSkipClass never skips a class.
                    return c0.d("address", "note").contains(fieldAttributes != null ? fieldAttributes.a() : null);
                }
            });
            f.d.c.f_2 create = builder.b();
            h_2.d(create, "GsonBuilder().setExclusi\u2026}\n            }).create()");
            return (create);
        }

        public final f.d.c.f_2 getDialingGson() {
            g_2 builder = new g_2();

            builder.f(new b_2() {
                public boolean shouldSkipClass(Class<?> cls) {
                    return false;
                }

                public boolean shouldSkipField(c_2 fieldAttributes) {
                    // Only fields named "images" are skipped, so info, address and note all stay
                    // in.
                    return c0.a("images").contains(fieldAttributes != null ? fieldAttributes.a() : null);
                }
            });

            f.d.c.f_2 create = builder.b();
            h_2.d(create, "GsonBuilder().setExclusi\u2026}\n            }).create()");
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
        h_2.e((Object) (houseAddress), "<set-?>");
        address = houseAddress;
    }

    public final void setImages(List<HouseImage> list) {
        h_2.e((Object) (list), "<set-?>");
        images = list;
    }

    public final void setInfo(HouseInfo houseInfo) {
        h_2.e((Object) (houseInfo), "<set-?>");
        info = houseInfo;
    }
}
