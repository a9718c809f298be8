/*
 * Holds open(2) flag bits and file permission mode bits as mutable static ints written as octal
 * literals, so 0100 is 64 and 00700 is 448. The mode masks combine with bitwise OR; for example,
 * S_IRUSR | S_IWUSR gives 0600.
 */
package com.galmero.common;

public class Fcntl {
    /* open/fcntl.  */
    public static int O_ACCMODE = 0003;
    public static int O_RDONLY = 00;
    public static int O_WRONLY = 01;
    public static int O_RDWR = 02;
    public static int O_CREAT = 0100; /* not fcntl */
    public static int O_EXCL = 0200; /* not fcntl */
    public static int O_NOCTTY = 0400; /* not fcntl */
    public static int O_TRUNC = 01000; /* not fcntl */
    public static int O_APPEND = 02000;


    public static int S_IRWXU = 00700;
    public static int S_IRUSR = 00400;
    public static int S_IWUSR = 00200;
    public static int S_IXUSR = 00100;

    public static int S_IRWXG = 00070;
    public static int S_IRGRP = 00040;
    public static int S_IWGRP = 00020;
    public static int S_IXGRP = 00010;

    public static int S_IRWXO = 00007;
    public static int S_IROTH = 00004;
    public static int S_IWOTH = 00002;
    public static int S_IXOTH = 00001;

}
