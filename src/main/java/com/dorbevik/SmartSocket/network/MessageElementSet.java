/*
 * Defines a fixed table of public static final int constants with no methods or state. Because
 * each is a compile-time constant, Java inlines its value at every use site, so a changed value
 * reaches callers only when they are recompiled.
 */
package com.dorbevik.SmartSocket.network;

public class MessageElementSet {
    /**
     * These two negative values sit outside the 1 to 255 range that every other constant here
     * keeps.
     */
    public static final int ARG1_E1 = -1;
    public static final int ARG1_E2 = -2;
    /**
     * From 255 the values step down by two to 251, all within one unsigned byte.
     */
    public static final int ARG1_FF = 255;
    public static final int ARG1_FD = 253;
    public static final int ARG1_FB = 251;
    /**
     * From 1 to 37 only odd values appear, with gaps: 15 and 27 to 31 are skipped.
     */
    public static final int ARG1_1 = 1;
    public static final int ARG1_3 = 3;
    public static final int ARG1_5 = 5;
    public static final int ARG1_7 = 7;
    public static final int ARG1_9 = 9;
    public static final int ARG1_0B = 11;
    public static final int ARG1_0D = 13;
    public static final int ARG1_11 = 17;
    public static final int ARG1_13 = 19;
    public static final int ARG1_15 = 21;
    public static final int ARG1_17 = 23;
    public static final int ARG1_19 = 25;
    public static final int ARG1_21 = 33;
    public static final int ARG1_23 = 35;
    public static final int ARG1_25 = 37;
    public static final int ARG1_52 = 82;
    public static final int ARG1_59 = 89;
    public static final int ARG1_61 = 97;
    public static final int ARG1_63 = 99;
    public static final int ARG1_65 = 101;
    public static final int ARG1_69 = 105;
    public static final int ARG1_6B = 107;
    public static final int ARG1_6D = 109;
    /**
     * Here the values switch from odd to even, rising by two from 110 to 124.
     */
    public static final int ARG1_6E = 110;
    public static final int ARG1_70 = 112;
    public static final int ARG1_72 = 114;
    public static final int ARG1_74 = 116;
    public static final int ARG1_76 = 118;
    public static final int ARG1_78 = 120;
    public static final int ARG1_7A = 122;
    public static final int ARG1_7C = 124;
    /**
     * From 128 the values again rise by exactly two, ending at 142.
     */
    public static final int ARG1_80 = 128;
    public static final int ARG1_82 = 130;
    public static final int ARG1_84 = 132;
    public static final int ARG1_86 = 134;
    public static final int ARG1_88 = 136;
    public static final int ARG1_8A = 138;
    public static final int ARG1_8C = 140;
    public static final int ARG1_8E = 142;
}
