package cn.net.eldatia.dratelix.futures.utils.glide;

/**
 * 图 片 缓 存 配 置
 */

public class GlideCatchConfig {

    //glide缓存大小 150M
    public static final int GLIDE_CATCH_SIZE = 150000000;

    //glide缓存路径
    public static final String GLIDE_CARCH_DIR = "image_catch";

}
