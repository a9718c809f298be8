package com.galmero.common;

public class ModelPlatforms {


    /**
     * These fields are public and not final, so any code can reassign them; read them at use time
     * rather than caching.
     */
    public static String nocan = "nocan"; // 无CAN

    // 兼容车型
    /**
     * 上汽华东
     **/
    public static String x25 = "x25"; // 荣威 X25
    /**
     * A shared key: several different models map to this one value.
     */
    public static String m30 = "m30"; // 名爵 锐腾 MG 锐腾 威乐MG5

    public static String besturn = "besturn"; // 奔腾 X80 奔腾 B50 奔腾B70 奔腾B90

    /**
     * 长安
     **/
    public static String changan = "changan"; // 长安,标志、CS35、逸动、逸动XT,CS75,CS95,逸动（1），CS15，东风小康C35，A800，A600，K05（A05），K08（A08），K35（360），K07（A07），S35，K03,CX20
    public static String changan_oushang = "oushang";  // 长安欧尚
    public static String tiggo = "tiggo";  // 奇瑞(TIGGO 3)
    public static String tiggo7 = "tiggo7"; // 奇瑞tiggo7
    public static String arrizo = "arrizo"; // 奇瑞arrizo5e
    public static String chuanqi = "chuanqi"; // 广汽传祺 传奇Gs8

    /**
     * 风神
     */
    public static String fengguang = "fengguang";
    public static String fengshen = "fengshen";// 东风小康

    public static String geely = "geely"; //吉利_新帝豪EV,吉利_新帝豪EV_can
    public static String boyue = "boyue"; // 吉利 博越，AZEV6
    public static String hover = "hover"; //哈弗汽车 H6， H6 coupe，M6
    public static String h6_coupe = "h6_coupe"; // 哈弗H6 coupe
    public static String h6_sport_18 = "h6_sport_18"; // 哈弗 H6 Sport
    /**
     * Several models map to this value, and they overlap with hover and h6_coupe, so one model can
     * appear under more than one key.
     */
    public static String hover_h2 = "hover_h2"; // 哈弗 H2，H4,H6

    /**
     * @Description: 海马 普利马，海马M3,海马M3,普利马S5,海马M6,普利马sc5
     */
    public static String haima = "haima";  // 海马汽车
    public static String luxgen = "luxgen"; // 华凌 U5 GT
    public static String jac_s3 = "jac_s3"; // 江淮 S3
    public static String mg = "mg"; // 名爵车型
    public static String baojun = "baojun"; // 上汽通用五菱宝骏 560
    public static String damy = "damy"; // 上汽大通 V80
    public static String ford = "ford";         // 福特
    /**
     * This is a single value that contains a comma, not two separate platform names.
     */
    public static String gm_chevrolet = "gm,chevrolet";  //上汽通用

    public static String gl8 = "gl8";         // 别克GL8
    public static String excelle = "excelle";         // 别克英朗
    public static String honda = "honda";       // 本田

    public static String santafe = "santafe";     // 现代 第二代 name:IX45  第一代name:Classic IX45

    public static String lingdong = "lingdong";

    //指南者
    public static String jeep = "jeep";
    public static String cherokee = "cherokee";
    public static String compass_import = "compass_import";

    public static String mazda_obd = "mazda_obd";    // 马自达
    public static String citroen = "citroen";       // 雪铁龙 标致
    public static String citroen_obd = "citroen_obd";  // 雪铁龙OBD 标致OBD
    public static String viaggio = "viaggio";// 兆讯飞
    public static String renault = "renault"; // 雷诺 诺曼底半岛

    public static String mazda3 = "mazda3"; // 马自达3
    public static String nissan = "nissan"; // 日产 骐达
    public static String toyota = "toyota"; // 丰田

    // 大众
    public static String mqb = "mqb"; // 大众 新桑塔纳，帕萨特，迈腾 (MQB平台)
    public static String pq34 = "pq34";  // 大众 速腾，途安
    public static String vw_slow = "vw_slow";  // 大众部分车型 速腾
    public static String pq40 = "pq40";  // 大众速腾，昊锐

}
