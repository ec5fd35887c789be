/*
 * Enums for the type values the API uses; each stores its value in the constructor and returns it
 * from a getter. One number means different things in different enums: 3 is FineFoodIP in
 * VideoType, FoodIP in IPType and a CollectMedieType, and Community in CommentType. A value must
 * therefore come from the enum of the field being sent.
 */
package com.calrenor.palm.kitchen.constant;

/**
 * 应用常量：接口中用到的各种类型值
 */
public class ZConstant {

    /**
     * 视频类型，值为PlayVoucher等接口的videoType
     */
    public enum VideoType {
        /**
         * Values 4, 5, 7 and 8 have no constant here.
         */
        Default(0), Dish(1), FoodMaterial(2), FineFoodIP(3), HealthyIP(6), ParentChildIP(9);

        private final int mTypeValue;

        VideoType(int typeValue) {
            mTypeValue = typeValue;
        }

        public int getTypeValue() {
            return mTypeValue;
        }

        /**
         * 由类型值取类型，未知的值为Default
         */
        public VideoType getType(int typeValue) {
            // A linear search over values(); since getType is not static it is called on a
            // constant, e.g. Default.getType(6) returns HealthyIP and getType(4) returns Default.
            for (VideoType type : values()) {
                if (type.mTypeValue == typeValue) {
                    return type;
                }
            }
            return Default;
        }
    }

    /**
     * IP课程系列类型
     */
    public enum IPType {
        Default(0), FoodIP(3), HealthyIP(6), ParentChildIP(9), TaiWanIP(12);

        private final int mTypeValue;

        IPType(int typeValue) {
            mTypeValue = typeValue;
        }

        public int getTypeValue() {
            return mTypeValue;
        }
    }

    /**
     * 评论类型
     */
    public enum CommentType {
        /**
         * Here FoodIP is 2, unlike IPType's FoodIP, which is 3.
         */
        Dish(1), FoodIP(2), Community(3), HealthIP(6), ParentChildIP(9);

        private final int mTypeValue;

        CommentType(int typeValue) {
            mTypeValue = typeValue;
        }

        public int getTypeValue() {
            return mTypeValue;
        }
    }

    /**
     * 举报类型
     */
    public enum ReportType {
        ReportPost(1), ReportComment(2);

        private final int mTypeValue;

        ReportType(int typeValue) {
            mTypeValue = typeValue;
        }

        public int getTypeValue() {
            return mTypeValue;
        }
    }

    /**
     * 收藏的媒体类型（media_type）
     */
    public enum CollectMedieType {
        FoodMaterial(2), FoodIP(3), Post(4), ParentChildIP(9);

        private final int mTypeValue;

        CollectMedieType(int typeValue) {
            mTypeValue = typeValue;
        }

        public int getTypeValue() {
            return mTypeValue;
        }
    }

    /**
     * 分享模块（shareModule）
     */
    public enum AppShareModule {
        /**
         * Each value equals its constant's name, but the sent value is the string, so renaming a
         * constant does not change what is sent.
         */
        App("App"), Shequ("Shequ"), Dishes("Dishes"), Scene("Scene"), Course("Course"), Subject("Subject");

        private final String mModuleValue;

        AppShareModule(String moduleValue) {
            mModuleValue = moduleValue;
        }

        public String getModuleValue() {
            return mModuleValue;
        }
    }
}
