/*
 * Builds image URLs by joining a base URL, an optional file path and, only when SMBConfig.PIC_OSS
 * is on, a size and quality suffix. The width/height/quality overloads turn those numbers into
 * that suffix with picOSSSubffix, and every overload ends in the three-string imgPath. The
 * non-final static base URLs can be reassigned at runtime.
 */
package com.telradex.shangdoor.client.base;

import com.telradex.shangdoor.client.util.SMBLog;
import com.telradex.shangdoor.client.util.StringUtil;

public class SMBImgFactory {
    public static final String TAG = "SMBImgFactory";


    /**
     * @des 地址
     */

    public static String URL_PROJECT_ICON = "https://service.example/api/uploads/homeCategory/";//  项目图标
    public static String URL_PROJECT_PHOTO = "https://service.example/api/uploads/tmprojectphoto/";//  项目图片
    public static String URL_AD = "https://service.example/api/uploads/tmadvertisingphoto/";//  轮找图

    public static final String URL_HOME_CATEGORY_PIC = "http://m.service.example/webs/img/app/home_category_";

    public static String URL_PIC_VERIFY_CODE = "https://service.example/api/kaptcha/getVerifyCode";

    public static String URL_PJ_PHOTO = "https://service.example/api/uploads/evaluatePhoto/";

    //头像
    public static String URL_WORKER_HEAD = "https://service.example/api/uploads/wheadphone/";
    public static String URL_WORKER_LIEFPHONE = "https://service.example/api/uploads/wlifephone/";
    public static String URL_USER_HEADPHONE = "https://service.example/api/uploads/uheadphone/";
    public static String URL_USER_LIEFPHONE = "https://service.example/api/uploads/ulifephone/";






    public static String imgPath(String baseUrl, String urlSubffix,
                                 String picsubffix) {
        StringBuilder imgurl = new StringBuilder();
        if (!StringUtil.isEmpty(baseUrl)) {
            imgurl.append(baseUrl);
        }
        if (!StringUtil.isEmpty(urlSubffix)) {
            imgurl.append(urlSubffix);
        }
        if (SMBConfig.PIC_OSS) {
            if (!StringUtil.isEmpty(picsubffix)) {
                imgurl.append(picsubffix);
            }
        }
        if (SMBConfig.DEBUG_MODE) {
            SMBLog.d(TAG, imgurl.toString());
        }
        return imgurl.toString();
    }

    /**
     * With PIC_OSS off, the result is baseUrl alone.
     */
    public static String imgPath(String baseUrl, String urlSubffix) {
        // The second argument is the suffix (see picSubffix); no file name is added.
        return imgPath(baseUrl, null, urlSubffix);
    }

    public static String imgPath(String baseUrl, String urlSubffix, int width,
                                 int height, int quality) {
        // The suffix is built whether or not PIC_OSS is on; the three-string imgPath drops it when
        // the flag is off.
        String picSubffix = picOSSSubffix(width, height, quality);
        return imgPath(baseUrl, urlSubffix, picSubffix);
    }

    public static String imgPath(String baseUrl, int width, int height,
                                 int quality) {
        return imgPath(baseUrl, null, width, height, quality);
    }

    /**
     * 获取图片OSS路径后缀
     *
     * @param width
     * @param height
     * @param quality
     * @return
     */
    public static String picOSSSubffix(int width, int height, int quality) {
        // The @ appears only if some value is positive, and the parts come in the order width,
        // height, quality. So (200, 150, 80) gives "@200w_150h_80Q.jpg", (200, 0, 0) gives
        // "@200w_", and all zero or negative gives an empty string. The .jpg ending is added only
        // with a positive quality.
        StringBuilder imgurl = new StringBuilder();
        if (width > 0 || height > 0 || quality > 0) {
            imgurl.append("@");
        }
        if (width > 0) {
            imgurl.append(width).append("w_");
        }
        if (height > 0) {
            imgurl.append(height).append("h_");
        }
        if (quality > 0) {
            imgurl.append(quality).append("Q.jpg");
        }
        return imgurl.toString();
    }

    public static String picSubffix(int width, int height, int quality) {
        String picSubffix = "";
        // Empty unless PIC_OSS is on, unlike picOSSSubffix, which always builds the suffix.
        if (SMBConfig.PIC_OSS) {
            picSubffix = picOSSSubffix(width, height, quality);
        }
        return picSubffix;
    }

}
