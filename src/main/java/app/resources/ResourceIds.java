/*
 * Holds fixed tables of int values as numbered int arrays, some paired with int constants that
 * each give a position inside one array. There are no methods: a caller reads an array and, where
 * a matching constant exists, indexes it with that constant, so STYLEABLE_11[STYLEABLE_11_INDEX_3]
 * yields 2130969163. The arrays are built when the class is initialized. The index constants are
 * compile-time constants copied into each caller's compiled code. Every index constant shown
 * equals the number after INDEX_ in its name and lies inside its own array's length.
 */
package app.resources;

/**
 * Every table is a public static member of a final class, so the class cannot be extended and each
 * table is reached through the class name alone. Because each array field is only a final
 * reference to an ordinary int array, final blocks reassigning the field but not writing its
 * elements. No element is written after initialization within this class, and a write made
 * anywhere else would be seen by every other reader.
 */
public final class ResourceIds {
    /**
     * Twenty-nine values with no index constants, so callers must count positions by hand. For
     * example, slot 3 holds 2130968965, the first of six consecutive values ending with 2130968970
     * at slot 8. Values rise from first to last here, and five of them reappear in STYLEABLE_5.
     */
    public static final int[] STYLEABLE_1 = new int[]{2130968672, 2130968681, 2130968682, 2130968965, 2130968966,
            2130968967, 2130968968, 2130968969, 2130968970, 2130969059, 2130969106, 2130969111, 2130969163,
            2130969377, 2130969389, 2130969397, 2130969398, 2130969403, 2130969426, 2130969471, 2130969652,
            2130969837, 2130969946, 2130969973, 2130969974, 2130970338, 2130970342, 2130970516, 2130970530};
    /**
     * Holds one value, so index 0 is its only valid position. 16842931 also opens STYLEABLE_43,
     * STYLEABLE_68 and STYLEABLE_101, and each of those is a separate array object.
     */
    public static final int[] STYLEABLE_2 = new int[]{16842931};
    /**
     * Single value 16843071, the same number that opens STYLEABLE_27. The two arrays are separate
     * objects, so == between them is false even where their contents agree.
     */
    public static final int[] STYLEABLE_3 = new int[]{16843071};
    /**
     * Zero-length array: length is 0 and any index, even 0, throws ArrayIndexOutOfBoundsException,
     * so a caller must loop by length rather than read a fixed slot. STYLEABLE_14 is a second,
     * distinct empty array.
     */
    public static final int[] STYLEABLE_4 = new int[0];
    /**
     * Six values. Five of them (2130968672, 2130968681, 2130969377, 2130970342, 2130970530) also
     * occur in STYLEABLE_1 in the same relative order, and only 2130968870 is unique to this
     * array.
     */
    public static final int[] STYLEABLE_5 = new int[]{2130968672, 2130968681, 2130968870, 2130969377, 2130970342,
            2130970530};
    public static final int[] STYLEABLE_6 = new int[]{2130969204, 2130969432};
    /**
     * Eight values with no constants. Its slot 0, 16842994, is also slot 1 of STYLEABLE_128 and of
     * STYLEABLE_142, so the same number sits at different positions in different tables.
     */
    public static final int[] STYLEABLE_7 = new int[]{16842994, 2130968773, 2130968776, 2130969641, 2130969642,
            2130969832, 2130970251, 2130970261};
    /**
     * Holds the same six values in the same order as STYLEABLE_123 but is a different array
     * object. Arrays.equals on the two returns true while == returns false, and writing an element
     * of one leaves the other unchanged.
     */
    public static final int[] STYLEABLE_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Two values. The second, 16843161, also leads STYLEABLE_10 and is the sole entry of
     * STYLEABLE_124.
     */
    public static final int[] STYLEABLE_9 = new int[]{16842960, 16843161};
    public static final int[] STYLEABLE_10 = new int[]{16843161, 16843849, 16843850, 16843851};
    /**
     * Nine values in slots 0 through 8, each named by one of the nine constants that follow. Slot
     * 3 holds 2130969163, which also appears in STYLEABLE_1, STYLEABLE_22, STYLEABLE_46,
     * STYLEABLE_47 and several later arrays.
     */
    public static final int[] STYLEABLE_11 = new int[]{16842964, 16843919, 16844096, 2130969163, 2130969206,
            2130969625, 2130969626, 2130969627, 2130970319};
    /**
     * Each INDEX constant holds the position its name gives, so this one reads STYLEABLE_11[0] =
     * 16842964. These are static final ints set from literals, so they are compile-time constants
     * and callers compiled against them carry the literal. If a constant's value or the array's
     * order changes, every caller must be recompiled, or it keeps reading the old slot.
     */
    public static final int STYLEABLE_11_INDEX_0 = 0;
    public static final int STYLEABLE_11_INDEX_1 = 1;
    public static final int STYLEABLE_11_INDEX_2 = 2;
    public static final int STYLEABLE_11_INDEX_3 = 3;
    public static final int STYLEABLE_11_INDEX_4 = 4;
    public static final int STYLEABLE_11_INDEX_5 = 5;
    public static final int STYLEABLE_11_INDEX_6 = 6;
    public static final int STYLEABLE_11_INDEX_7 = 7;
    public static final int STYLEABLE_11_INDEX_8 = 8;
    public static final int[] STYLEABLE_12 = new int[]{2130970304, 2130970305, 2130970314, 2130970315};
    /**
     * Three values with one constant per slot, 0 to 2. Inserting a value at the front would shift
     * every value up one slot, and all three constants below would have to move with it.
     */
    public static final int[] STYLEABLE_13 = new int[]{2130969617, 2130969618, 2130969619};
    public static final int STYLEABLE_13_INDEX_0 = 0;
    public static final int STYLEABLE_13_INDEX_1 = 1;
    public static final int STYLEABLE_13_INDEX_2 = 2;
    /**
     * Second empty array. Like STYLEABLE_4 it has length 0, but it is its own object, so identity
     * checks tell the two apart.
     */
    public static final int[] STYLEABLE_14 = new int[0];
    public static final int[] STYLEABLE_15 = new int[]{16843033, 2130970286, 2130970513, 2130970514};
    public static final int[] STYLEABLE_16 = new int[]{16843074, 2130970478, 2130970479, 2130970480};
    public static final int[] STYLEABLE_17 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
            16843667};
    /**
     * Twenty-two values with no index constants. Slots 16 and 17 hold 2130969316 and 2130969325,
     * and slots 20 and 21 hold 2130970395 and 2130970451. The same four numbers fill slots 16
     * through 19 of STYLEABLE_130.
     */
    public static final int[] STYLEABLE_18 = new int[]{16842804, 2130968666, 2130968667, 2130968668, 2130968669,
            2130968670, 2130969128, 2130969130, 2130969133, 2130969135, 2130969139, 2130969140, 2130969142,
            2130969144, 2130969167, 2130969244, 2130969316, 2130969325, 2130969520, 2130969630, 2130970395,
            2130970451};
    /**
     * Large table with no index constants, so any position in it must be counted by hand. Its
     * first two values, 16842839 and 16842926, precede a long rising run that starts at 2130968579
     * and ends at 2130970622.
     */
    public static final int[] STYLEABLE_19 = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589,
            2130968590, 2130968591, 2130968593, 2130968594, 2130968596, 2130968597, 2130968598, 2130968599,
            2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
            2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968618, 2130968625, 2130968626,
            2130968627, 2130968628, 2130968662, 2130968745, 2130968764, 2130968765, 2130968766, 2130968767,
            2130968768, 2130968778, 2130968779, 2130968813, 2130968824, 2130968885, 2130968886, 2130968887,
            2130968889, 2130968890, 2130968891, 2130968892, 2130968917, 2130968919, 2130968942, 2130968980,
            2130969093, 2130969098, 2130969099, 2130969117, 2130969122, 2130969150, 2130969151, 2130969159,
            2130969160, 2130969162, 2130969397, 2130969417, 2130969637, 2130969638, 2130969639, 2130969640,
            2130969643, 2130969644, 2130969645, 2130969646, 2130969647, 2130969648, 2130969649, 2130969650,
            2130969651, 2130969906, 2130969907, 2130969908, 2130969944, 2130969947, 2130969996, 2130969998,
            2130969999, 2130970000, 2130970176, 2130970187, 2130970190, 2130970191, 2130970274, 2130970275,
            2130970354, 2130970418, 2130970420, 2130970421, 2130970422, 2130970424, 2130970425, 2130970426,
            2130970427, 2130970438, 2130970439, 2130970533, 2130970534, 2130970536, 2130970537, 2130970593,
            2130970613, 2130970614, 2130970615, 2130970616, 2130970617, 2130970618, 2130970619, 2130970620,
            2130970621, 2130970622};
    /**
     * Twenty-two values in slots 0 to 21, and the constants below name every slot without a gap.
     * Slots 15 and 16 hold the adjacent pair 2130969399 and 2130969400.
     */
    public static final int[] STYLEABLE_20 = new int[]{2130968673, 2130968687, 2130968688, 2130968695, 2130968696,
            2130968697, 2130968699, 2130968700, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709,
            2130968710, 2130968711, 2130969399, 2130969400, 2130969716, 2130969845, 2130969849, 2130970591,
            2130970592};
    public static final int STYLEABLE_20_INDEX_0 = 0;
    public static final int STYLEABLE_20_INDEX_1 = 1;
    public static final int STYLEABLE_20_INDEX_2 = 2;
    public static final int STYLEABLE_20_INDEX_3 = 3;
    public static final int STYLEABLE_20_INDEX_4 = 4;
    public static final int STYLEABLE_20_INDEX_5 = 5;
    public static final int STYLEABLE_20_INDEX_6 = 6;
    public static final int STYLEABLE_20_INDEX_7 = 7;
    public static final int STYLEABLE_20_INDEX_8 = 8;
    public static final int STYLEABLE_20_INDEX_9 = 9;
    public static final int STYLEABLE_20_INDEX_10 = 10;
    public static final int STYLEABLE_20_INDEX_11 = 11;
    public static final int STYLEABLE_20_INDEX_12 = 12;
    public static final int STYLEABLE_20_INDEX_13 = 13;
    public static final int STYLEABLE_20_INDEX_14 = 14;
    public static final int STYLEABLE_20_INDEX_15 = 15;
    public static final int STYLEABLE_20_INDEX_16 = 16;
    public static final int STYLEABLE_20_INDEX_17 = 17;
    public static final int STYLEABLE_20_INDEX_18 = 18;
    public static final int STYLEABLE_20_INDEX_19 = 19;
    public static final int STYLEABLE_20_INDEX_20 = 20;
    /**
     * Names the last position of STYLEABLE_20, so STYLEABLE_20[STYLEABLE_20_INDEX_21] reads
     * 2130970592. STYLEABLE_20.length is 22, one more than this constant.
     */
    public static final int STYLEABLE_20_INDEX_21 = 21;
    public static final int[] STYLEABLE_21 = new int[]{16843065, 2130969384, 2130969427, 2130969755, 2130970233,
            2130970235, 2130970545, 2130970548, 2130970553};
    /**
     * Seventeen values with no constants. Slots 3 to 9 hold the consecutive run 2130969224 to
     * 2130969230.
     */
    public static final int[] STYLEABLE_22 = new int[]{2130968623, 2130968683, 2130969163, 2130969224, 2130969225,
            2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969390, 2130969743, 2130969836,
            2130969899, 2130969901, 2130969902, 2130970011};
    public static final int[] STYLEABLE_23 = new int[]{16843072, 2130968952, 2130969465};
    /**
     * Twenty-four values in slots 0 to 23. The constants below cover every slot except 22, which
     * holds 2130970226; slot 21 holds 2130970218 and slot 23 holds 2130970232. Slots 14 to 20
     * repeat, in order, the whole of STYLEABLE_60.
     */
    public static final int[] STYLEABLE_24 = new int[]{16843039, 16843040, 16843840, 2130968683, 2130968727,
            2130968728, 2130968729, 2130968730, 2130968731, 2130968733, 2130968734, 2130968735, 2130968736,
            2130969357, 2130969662, 2130969663, 2130969664, 2130969899, 2130969901, 2130969902, 2130969905,
            2130970218, 2130970226, 2130970232};
    public static final int STYLEABLE_24_INDEX_0 = 0;
    public static final int STYLEABLE_24_INDEX_1 = 1;
    public static final int STYLEABLE_24_INDEX_2 = 2;
    public static final int STYLEABLE_24_INDEX_3 = 3;
    public static final int STYLEABLE_24_INDEX_4 = 4;
    public static final int STYLEABLE_24_INDEX_5 = 5;
    public static final int STYLEABLE_24_INDEX_6 = 6;
    public static final int STYLEABLE_24_INDEX_7 = 7;
    public static final int STYLEABLE_24_INDEX_8 = 8;
    public static final int STYLEABLE_24_INDEX_9 = 9;
    public static final int STYLEABLE_24_INDEX_10 = 10;
    public static final int STYLEABLE_24_INDEX_11 = 11;
    public static final int STYLEABLE_24_INDEX_12 = 12;
    public static final int STYLEABLE_24_INDEX_13 = 13;
    public static final int STYLEABLE_24_INDEX_14 = 14;
    public static final int STYLEABLE_24_INDEX_15 = 15;
    public static final int STYLEABLE_24_INDEX_16 = 16;
    public static final int STYLEABLE_24_INDEX_17 = 17;
    public static final int STYLEABLE_24_INDEX_18 = 18;
    public static final int STYLEABLE_24_INDEX_19 = 19;
    public static final int STYLEABLE_24_INDEX_20 = 20;
    public static final int STYLEABLE_24_INDEX_21 = 21;
    /**
     * Follows INDEX_21 directly, so slot 22 has no named constant. This one reads the final slot,
     * STYLEABLE_24[23] = 2130970232.
     */
    public static final int STYLEABLE_24_INDEX_23 = 23;
    /**
     * Single value with no constant. Index 0 is the only position that reads without throwing.
     */
    public static final int[] STYLEABLE_25 = new int[]{2130968636};
    public static final int[] STYLEABLE_26 = new int[]{2130969995, 2130970229};
    /**
     * Thirteen values, of which only slot 3 has a named constant. Slots 8 to 12 hold 2130968971,
     * 2130968972, 2130968974, 2130968975 and 2130968977, and all five also sit in STYLEABLE_116.
     */
    public static final int[] STYLEABLE_27 = new int[]{16843071, 16843072, 2130968786, 2130968787, 2130968788,
            2130968790, 2130968791, 2130968792, 2130968971, 2130968972, 2130968974, 2130968975, 2130968977};
    /**
     * Sole constant for STYLEABLE_27. STYLEABLE_27[3] is 2130968787, the middle of the run
     * 2130968786 to 2130968788 at slots 2 to 4.
     */
    public static final int STYLEABLE_27_INDEX_3 = 3;
    public static final int[] STYLEABLE_28 = new int[]{16843016, 2130968810, 2130968811, 2130968812};
    /**
     * Forty-two values in slots 0 to 41. The constants below skip slot 2 (16842904) and slot 38
     * (2130970226). Slot 37 holds 2130970218, and slot 41, the last, holds 2130970456.
     */
    public static final int[] STYLEABLE_29 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968816, 2130968817, 2130968821, 2130968822, 2130968825, 2130968826, 2130968827,
            2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968840,
            2130968841, 2130968842, 2130968844, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867,
            2130968868, 2130968869, 2130969188, 2130969387, 2130969404, 2130969409, 2130970016, 2130970218,
            2130970226, 2130970243, 2130970440, 2130970456};
    public static final int STYLEABLE_29_INDEX_0 = 0;
    public static final int STYLEABLE_29_INDEX_1 = 1;
    /**
     * Comes right after INDEX_1 and there is no INDEX_2, so STYLEABLE_29[2] (16842904) has no
     * name. This constant reads slot 3, 16842923.
     */
    public static final int STYLEABLE_29_INDEX_3 = 3;
    public static final int STYLEABLE_29_INDEX_4 = 4;
    public static final int STYLEABLE_29_INDEX_5 = 5;
    public static final int STYLEABLE_29_INDEX_6 = 6;
    public static final int STYLEABLE_29_INDEX_7 = 7;
    public static final int STYLEABLE_29_INDEX_8 = 8;
    public static final int STYLEABLE_29_INDEX_9 = 9;
    public static final int STYLEABLE_29_INDEX_10 = 10;
    public static final int STYLEABLE_29_INDEX_11 = 11;
    public static final int STYLEABLE_29_INDEX_12 = 12;
    public static final int STYLEABLE_29_INDEX_13 = 13;
    public static final int STYLEABLE_29_INDEX_14 = 14;
    public static final int STYLEABLE_29_INDEX_15 = 15;
    public static final int STYLEABLE_29_INDEX_16 = 16;
    public static final int STYLEABLE_29_INDEX_17 = 17;
    public static final int STYLEABLE_29_INDEX_18 = 18;
    public static final int STYLEABLE_29_INDEX_19 = 19;
    public static final int STYLEABLE_29_INDEX_20 = 20;
    public static final int STYLEABLE_29_INDEX_21 = 21;
    public static final int STYLEABLE_29_INDEX_22 = 22;
    public static final int STYLEABLE_29_INDEX_23 = 23;
    public static final int STYLEABLE_29_INDEX_24 = 24;
    public static final int STYLEABLE_29_INDEX_25 = 25;
    public static final int STYLEABLE_29_INDEX_26 = 26;
    public static final int STYLEABLE_29_INDEX_27 = 27;
    public static final int STYLEABLE_29_INDEX_28 = 28;
    public static final int STYLEABLE_29_INDEX_29 = 29;
    public static final int STYLEABLE_29_INDEX_30 = 30;
    public static final int STYLEABLE_29_INDEX_31 = 31;
    public static final int STYLEABLE_29_INDEX_32 = 32;
    public static final int STYLEABLE_29_INDEX_33 = 33;
    public static final int STYLEABLE_29_INDEX_34 = 34;
    public static final int STYLEABLE_29_INDEX_35 = 35;
    public static final int STYLEABLE_29_INDEX_36 = 36;
    public static final int STYLEABLE_29_INDEX_37 = 37;
    /**
     * Follows INDEX_37 with no INDEX_38 between them. STYLEABLE_29[39] is 2130970243.
     */
    public static final int STYLEABLE_29_INDEX_39 = 39;
    public static final int STYLEABLE_29_INDEX_40 = 40;
    public static final int STYLEABLE_29_INDEX_41 = 41;
    /**
     * Seven values, all named by the seven constants after it. Slot 4 (2130970193) and slot 6
     * (2130970265) also appear in STYLEABLE_75 at slots 2 and 3, so the same value needs a
     * different index in each array.
     */
    public static final int[] STYLEABLE_30 = new int[]{2130968815, 2130968836, 2130968837, 2130968838, 2130970193,
            2130970262, 2130970265};
    public static final int STYLEABLE_30_INDEX_0 = 0;
    public static final int STYLEABLE_30_INDEX_1 = 1;
    public static final int STYLEABLE_30_INDEX_2 = 2;
    public static final int STYLEABLE_30_INDEX_3 = 3;
    public static final int STYLEABLE_30_INDEX_4 = 4;
    public static final int STYLEABLE_30_INDEX_5 = 5;
    public static final int STYLEABLE_30_INDEX_6 = 6;
    public static final int[] STYLEABLE_31 = new int[]{2130969428, 2130969430, 2130969431};
    public static final int[] STYLEABLE_32 = new int[]{2130968859, 2130968862};
    public static final int STYLEABLE_32_INDEX_0 = 0;
    public static final int STYLEABLE_32_INDEX_1 = 1;
    /**
     * Three values in slots 0 to 2, each named below. Slot 1 (2130969696) is also the only value
     * of STYLEABLE_107, where it sits at slot 0.
     */
    public static final int[] STYLEABLE_33 = new int[]{2130968860, 2130969696, 2130970194};
    public static final int STYLEABLE_33_INDEX_0 = 0;
    public static final int STYLEABLE_33_INDEX_1 = 1;
    public static final int STYLEABLE_33_INDEX_2 = 2;
    /**
     * Twenty-four values in slots 0 to 23, with a constant for every slot. Slots 4 to 11 hold the
     * consecutive run 2130969208 to 2130969215.
     */
    public static final int[] STYLEABLE_34 = new int[]{2130968875, 2130968876, 2130968877, 2130968978, 2130969208,
            2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969223,
            2130969338, 2130969720, 2130970166, 2130970168, 2130970320, 2130970516, 2130970518, 2130970519,
            2130970526, 2130970529, 2130970532};
    public static final int STYLEABLE_34_INDEX_0 = 0;
    public static final int STYLEABLE_34_INDEX_1 = 1;
    public static final int STYLEABLE_34_INDEX_2 = 2;
    public static final int STYLEABLE_34_INDEX_3 = 3;
    public static final int STYLEABLE_34_INDEX_4 = 4;
    public static final int STYLEABLE_34_INDEX_5 = 5;
    public static final int STYLEABLE_34_INDEX_6 = 6;
    public static final int STYLEABLE_34_INDEX_7 = 7;
    public static final int STYLEABLE_34_INDEX_8 = 8;
    public static final int STYLEABLE_34_INDEX_9 = 9;
    public static final int STYLEABLE_34_INDEX_10 = 10;
    public static final int STYLEABLE_34_INDEX_11 = 11;
    public static final int STYLEABLE_34_INDEX_12 = 12;
    public static final int STYLEABLE_34_INDEX_13 = 13;
    public static final int STYLEABLE_34_INDEX_14 = 14;
    public static final int STYLEABLE_34_INDEX_15 = 15;
    public static final int STYLEABLE_34_INDEX_16 = 16;
    public static final int STYLEABLE_34_INDEX_17 = 17;
    public static final int STYLEABLE_34_INDEX_18 = 18;
    public static final int STYLEABLE_34_INDEX_19 = 19;
    public static final int STYLEABLE_34_INDEX_20 = 20;
    public static final int STYLEABLE_34_INDEX_21 = 21;
    public static final int STYLEABLE_34_INDEX_22 = 22;
    /**
     * Last slot of STYLEABLE_34: STYLEABLE_34[23] is 2130970532, and the array length is 24.
     */
    public static final int STYLEABLE_34_INDEX_23 = 23;
    /**
     * Two values, named by INDEX_0 and INDEX_1. Reading STYLEABLE_35[2] would throw, since the
     * length is 2.
     */
    public static final int[] STYLEABLE_35 = new int[]{2130969533, 2130969534};
    public static final int STYLEABLE_35_INDEX_0 = 0;
    public static final int STYLEABLE_35_INDEX_1 = 1;
    public static final int[] STYLEABLE_36 = new int[]{16843173, 16843551, 16844359, 2130968637, 2130969511};
    public static final int[] STYLEABLE_37 = new int[]{16843015, 2130968770, 2130968780, 2130968781};
    /**
     * Large table with no index constants. It opens with twenty-seven values between 16842948 and
     * 16843840, then a long rising run starting at 2130968642. The stretch from 2130969537 onward
     * also fills most of STYLEABLE_39, STYLEABLE_41 and STYLEABLE_66, though each of those leaves
     * out or adds entries, so shared values sit at different slots.
     */
    public static final int[] STYLEABLE_38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
            16843840, 2130968642, 2130968645, 2130968722, 2130968723, 2130968724, 2130968806, 2130968958,
            2130968959, 2130969126, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
            2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969310,
            2130969311, 2130969312, 2130969313, 2130969314, 2130969367, 2130969537, 2130969538, 2130969539,
            2130969540, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969547,
            2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969553, 2130969554, 2130969555,
            2130969556, 2130969557, 2130969558, 2130969559, 2130969560, 2130969561, 2130969562, 2130969563,
            2130969564, 2130969565, 2130969566, 2130969567, 2130969568, 2130969569, 2130969570, 2130969571,
            2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969577, 2130969578, 2130969579,
            2130969580, 2130969581, 2130969582, 2130969585, 2130969586, 2130969590, 2130969591, 2130969592,
            2130969593, 2130969594, 2130969595, 2130969596, 2130969602, 2130969622, 2130969822, 2130969823,
            2130969915, 2130969930, 2130969937, 2130969990, 2130969991, 2130969992, 2130970556, 2130970558,
            2130970560, 2130970598};
    /**
     * Overlaps STYLEABLE_38 heavily but is not a copy. It adds 16842965 to 16842969 and 2130968848
     * to 2130968852, lacks 2130969126 and everything after 2130969622, and ends at slot position
     * 2130969622 itself. No index constants point into it.
     */
    public static final int[] STYLEABLE_39 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
            16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968722,
            2130968723, 2130968724, 2130968806, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852,
            2130968955, 2130968958, 2130968959, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
            2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308,
            2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969367, 2130969524, 2130969537,
            2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545,
            2130969546, 2130969547, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969553,
            2130969554, 2130969555, 2130969556, 2130969557, 2130969558, 2130969559, 2130969560, 2130969561,
            2130969562, 2130969563, 2130969564, 2130969565, 2130969566, 2130969567, 2130969568, 2130969569,
            2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969577,
            2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969585, 2130969586, 2130969590,
            2130969591, 2130969592, 2130969593, 2130969594, 2130969595, 2130969596, 2130969602, 2130969614,
            2130969622};
    public static final int[] STYLEABLE_40 = new int[]{2130968963, 2130969936};
    /**
     * A third variant of the same long run. Compared with STYLEABLE_38 it adds 16843189, 16843190,
     * 2130968954 and 2130969082, and it omits, among others, 2130969555 and 2130969578. Slot
     * numbers therefore differ between the variants even for shared values.
     */
    public static final int[] STYLEABLE_41 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551,
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
            16843702, 16843770, 16843840, 2130968642, 2130968645, 2130968722, 2130968723, 2130968724, 2130968806,
            2130968954, 2130968958, 2130968959, 2130969082, 2130969126, 2130969296, 2130969297, 2130969298,
            2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
            2130969307, 2130969308, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969367,
            2130969537, 2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969544,
            2130969545, 2130969546, 2130969547, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552,
            2130969553, 2130969554, 2130969556, 2130969557, 2130969558, 2130969559, 2130969560, 2130969561,
            2130969562, 2130969563, 2130969564, 2130969565, 2130969566, 2130969567, 2130969568, 2130969569,
            2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969577,
            2130969579, 2130969580, 2130969581, 2130969582, 2130969585, 2130969586, 2130969590, 2130969591,
            2130969592, 2130969593, 2130969594, 2130969595, 2130969596, 2130969602, 2130969622, 2130969822,
            2130969823, 2130969915, 2130969930, 2130969937, 2130969992, 2130970558, 2130970560};
    public static final int[] STYLEABLE_42 = new int[]{2130969504, 2130970318};
    public static final int[] STYLEABLE_43 = new int[]{16842931, 2130969529, 2130969530, 2130969532, 2130969584,
            2130969600, 2130969601};
    /**
     * Eleven values. Slots 1 to 6 are the consecutive run 2130969053 to 2130969058, after which
     * 2130969059 is skipped before 2130969060; that skipped value sits in STYLEABLE_1 instead.
     */
    public static final int[] STYLEABLE_44 = new int[]{2130968659, 2130969053, 2130969054, 2130969055, 2130969056,
            2130969057, 2130969058, 2130969060, 2130969061, 2130969062, 2130969748};
    public static final int[] STYLEABLE_45 = new int[]{2130968652, 2130968653, 2130968721, 2130968884, 2130969136,
            2130969356, 2130970273, 2130970463};
    /**
     * One value, 2130969163, which also appears inside many other arrays at differing slots, for
     * example slot 3 of STYLEABLE_11 and slot 1 of STYLEABLE_47. Here a caller reads it at slot 0.
     */
    public static final int[] STYLEABLE_46 = new int[]{2130969163};
    /**
     * Seven values. The constants below name slots 0 and 2 through 6, leaving slot 1 (2130969163)
     * unnamed; slot 6, the last, is 2130970252.
     */
    public static final int[] STYLEABLE_47 = new int[]{2130968874, 2130969163, 2130969216, 2130969217, 2130969387,
            2130970243, 2130970252};
    public static final int STYLEABLE_47_INDEX_0 = 0;
    /**
     * Follows INDEX_0 directly; STYLEABLE_47[2] is 2130969216.
     */
    public static final int STYLEABLE_47_INDEX_2 = 2;
    public static final int STYLEABLE_47_INDEX_3 = 3;
    public static final int STYLEABLE_47_INDEX_4 = 4;
    public static final int STYLEABLE_47_INDEX_5 = 5;
    public static final int STYLEABLE_47_INDEX_6 = 6;
    /**
     * Two values. Its slot 0, 2130968725, is also the only value of STYLEABLE_50, so INDEX_0 of
     * either array reaches the same number through a different array object.
     */
    public static final int[] STYLEABLE_48 = new int[]{2130968725, 2130968726};
    public static final int STYLEABLE_48_INDEX_0 = 0;
    public static final int STYLEABLE_48_INDEX_1 = 1;
    /**
     * Seventeen values in slots 0 to 16. Constants name slots 0 to 12, 15 and 16, leaving slot 13
     * (2130970218) and slot 14 (2130970226) without names. STYLEABLE_74, STYLEABLE_101 and
     * STYLEABLE_132 leave the same pair unnamed.
     */
    public static final int[] STYLEABLE_49 = new int[]{16842766, 2130968683, 2130968684, 2130968744, 2130969163,
            2130969188, 2130969231, 2130969232, 2130969387, 2130969402, 2130969718, 2130969966, 2130970016,
            2130970218, 2130970226, 2130970243, 2130970579};
    public static final int STYLEABLE_49_INDEX_0 = 0;
    public static final int STYLEABLE_49_INDEX_1 = 1;
    public static final int STYLEABLE_49_INDEX_2 = 2;
    public static final int STYLEABLE_49_INDEX_3 = 3;
    public static final int STYLEABLE_49_INDEX_4 = 4;
    public static final int STYLEABLE_49_INDEX_5 = 5;
    public static final int STYLEABLE_49_INDEX_6 = 6;
    public static final int STYLEABLE_49_INDEX_7 = 7;
    public static final int STYLEABLE_49_INDEX_8 = 8;
    public static final int STYLEABLE_49_INDEX_9 = 9;
    public static final int STYLEABLE_49_INDEX_10 = 10;
    public static final int STYLEABLE_49_INDEX_11 = 11;
    public static final int STYLEABLE_49_INDEX_12 = 12;
    /**
     * Skips 13 and 14. STYLEABLE_49[15] is 2130970243, and STYLEABLE_49[16], the last slot, is
     * 2130970579.
     */
    public static final int STYLEABLE_49_INDEX_15 = 15;
    public static final int STYLEABLE_49_INDEX_16 = 16;
    public static final int[] STYLEABLE_50 = new int[]{2130968725};
    public static final int STYLEABLE_50_INDEX_0 = 0;
    public static final int[] STYLEABLE_51 = new int[]{2130969482, 2130969634};
    public static final int STYLEABLE_51_INDEX_0 = 0;
    public static final int STYLEABLE_51_INDEX_1 = 1;
    /**
     * Seven values forming one unbroken run from 2130969317 to 2130969323, with no index
     * constants. The next number, 2130969324, appears in STYLEABLE_53 instead.
     */
    public static final int[] STYLEABLE_52 = new int[]{2130969317, 2130969318, 2130969319, 2130969320, 2130969321,
            2130969322, 2130969323};
    public static final int[] STYLEABLE_53 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969315,
            2130969324, 2130969325, 2130969326, 2130970565};
    /**
     * Three values, all named below. Slots 0 and 1 hold 16843017 and 16843264, and slot 2 holds
     * 2130969340.
     */
    public static final int[] STYLEABLE_54 = new int[]{16843017, 16843264, 2130969340};
    public static final int STYLEABLE_54_INDEX_0 = 0;
    public static final int STYLEABLE_54_INDEX_1 = 1;
    public static final int STYLEABLE_54_INDEX_2 = 2;
    /**
     * Three values. STYLEABLE_56 holds the same list without 16842960, so 16842961 is at slot 2
     * here but at slot 1 there, and a position from one array cannot be reused on the other.
     */
    public static final int[] STYLEABLE_55 = new int[]{16842755, 16842960, 16842961};
    public static final int[] STYLEABLE_56 = new int[]{16842755, 16842961};
    public static final int[] STYLEABLE_57 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] STYLEABLE_58 = new int[]{16843173, 16844052};
    public static final int[] STYLEABLE_59 = new int[]{2130968639, 2130968739, 2130968763, 2130968979, 2130969050,
            2130969418, 2130969419, 2130969420, 2130969421, 2130969897, 2130970018, 2130970019, 2130970156,
            2130970600};
    /**
     * Seven values identical, in order, to slots 14 through 20 of STYLEABLE_24. Adding 14 to a
     * position here gives the matching position there; for example, slot 3 here and slot 17 there
     * both hold 2130969899.
     */
    public static final int[] STYLEABLE_60 = new int[]{2130969662, 2130969663, 2130969664, 2130969899, 2130969901,
            2130969902, 2130969905};
    /**
     * Nineteen values. STYLEABLE_62 and STYLEABLE_64 share most of this list but drop 16843552,
     * 16843553 and 2130970556 and end with their own extra values, so their slots do not line up
     * with this one.
     */
    public static final int[] STYLEABLE_61 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969052, 2130969354, 2130969822,
            2130969824, 2130970556, 2130970558, 2130970560};
    /**
     * Twenty-one values. The first sixteen, through 2130970560, match STYLEABLE_64 exactly; this
     * one then ends with 2130970604 to 2130970608.
     */
    public static final int[] STYLEABLE_62 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130969052, 2130969354, 2130969822, 2130969824, 2130970558,
            2130970560, 2130970604, 2130970605, 2130970606, 2130970607, 2130970608};
    public static final int[] STYLEABLE_63 = new int[]{2130969052, 2130969126, 2130969354, 2130969495, 2130969824,
            2130969915, 2130969924, 2130969925, 2130969926, 2130969927, 2130970266, 2130970558};
    /**
     * Same length as STYLEABLE_62, yet slot 16 holds 2130970603 here and 2130970604 there. A
     * shared index would therefore read different values from slot 16 onward.
     */
    public static final int[] STYLEABLE_64 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130969052, 2130969354, 2130969822, 2130969824, 2130970558,
            2130970560, 2130970603, 2130970604, 2130970605, 2130970606, 2130970607};
    public static final int[] STYLEABLE_65 = new int[]{2130969354, 2130969824, 2130969825, 2130969826, 2130969851,
            2130969853, 2130969854, 2130970562, 2130970563, 2130970564, 2130970595, 2130970596, 2130970597};
    /**
     * A shorter relative of STYLEABLE_38. Its run from 2130969537 skips 2130969571, and it ends
     * with 2130969717, 2130969722, 2130969754 and 2130969758, none of which STYLEABLE_38 contains.
     */
    public static final int[] STYLEABLE_66 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843701, 16843702, 2130968722, 2130968723, 2130968724, 2130968806, 2130968958, 2130968959,
            2130969367, 2130969537, 2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543,
            2130969544, 2130969545, 2130969546, 2130969547, 2130969548, 2130969549, 2130969550, 2130969551,
            2130969552, 2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558, 2130969559,
            2130969560, 2130969561, 2130969562, 2130969563, 2130969564, 2130969565, 2130969566, 2130969567,
            2130969568, 2130969569, 2130969570, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576,
            2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969585, 2130969586,
            2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969595, 2130969596, 2130969602,
            2130969622, 2130969717, 2130969722, 2130969754, 2130969758};
    public static final int[] STYLEABLE_67 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969111,
            2130969120, 2130969741, 2130970239};
    public static final int[] STYLEABLE_68 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] STYLEABLE_69 = new int[]{2130969424, 2130969429};
    public static final int[] STYLEABLE_70 = new int[]{16843436, 16843437};
    public static final int[] STYLEABLE_71 = new int[]{2130968674, 2130968675, 2130968676, 2130968677};
    /**
     * These four constants name all four slots of STYLEABLE_71, which hold the consecutive values
     * 2130968674 to 2130968677. Each value therefore equals 2130968674 plus its index, e.g. index
     * 3 gives 2130968677.
     */
    public static final int STYLEABLE_71_INDEX_0 = 0;
    public static final int STYLEABLE_71_INDEX_1 = 1;
    public static final int STYLEABLE_71_INDEX_2 = 2;
    public static final int STYLEABLE_71_INDEX_3 = 3;
    public static final int[] STYLEABLE_72 = new int[]{2130969668, 2130969669, 2130969670, 2130969671, 2130969672,
            2130969673};
    /**
     * Six values, all named by the six constants below. Slots 2 to 5 run from 2130970257 to
     * 2130970260 without gaps.
     */
    public static final int[] STYLEABLE_73 = new int[]{16843296, 16843916, 2130970257, 2130970258, 2130970259,
            2130970260};
    public static final int STYLEABLE_73_INDEX_0 = 0;
    public static final int STYLEABLE_73_INDEX_1 = 1;
    public static final int STYLEABLE_73_INDEX_2 = 2;
    public static final int STYLEABLE_73_INDEX_3 = 3;
    public static final int STYLEABLE_73_INDEX_4 = 4;
    public static final int STYLEABLE_73_INDEX_5 = 5;
    /**
     * Twenty-two values in slots 0 to 21. Constants cover every slot except 17 (2130970218) and 18
     * (2130970226), resuming at 19 for 2130970324.
     */
    public static final int[] STYLEABLE_74 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968683, 2130968684, 2130968988, 2130969163, 2130969403, 2130969405, 2130969406, 2130969407,
            2130969410, 2130969411, 2130970016, 2130970218, 2130970226, 2130970324, 2130970325, 2130970531};
    public static final int STYLEABLE_74_INDEX_0 = 0;
    public static final int STYLEABLE_74_INDEX_1 = 1;
    public static final int STYLEABLE_74_INDEX_2 = 2;
    public static final int STYLEABLE_74_INDEX_3 = 3;
    public static final int STYLEABLE_74_INDEX_4 = 4;
    public static final int STYLEABLE_74_INDEX_5 = 5;
    public static final int STYLEABLE_74_INDEX_6 = 6;
    public static final int STYLEABLE_74_INDEX_7 = 7;
    public static final int STYLEABLE_74_INDEX_8 = 8;
    public static final int STYLEABLE_74_INDEX_9 = 9;
    public static final int STYLEABLE_74_INDEX_10 = 10;
    public static final int STYLEABLE_74_INDEX_11 = 11;
    public static final int STYLEABLE_74_INDEX_12 = 12;
    public static final int STYLEABLE_74_INDEX_13 = 13;
    public static final int STYLEABLE_74_INDEX_14 = 14;
    public static final int STYLEABLE_74_INDEX_15 = 15;
    public static final int STYLEABLE_74_INDEX_16 = 16;
    /**
     * Picks up after the gap at 17 and 18. STYLEABLE_74[21], the last value, is 2130970531.
     */
    public static final int STYLEABLE_74_INDEX_19 = 19;
    public static final int STYLEABLE_74_INDEX_20 = 20;
    public static final int STYLEABLE_74_INDEX_21 = 21;
    public static final int[] STYLEABLE_75 = new int[]{16842766, 2130968814, 2130970193, 2130970265};
    public static final int STYLEABLE_75_INDEX_0 = 0;
    public static final int STYLEABLE_75_INDEX_1 = 1;
    public static final int STYLEABLE_75_INDEX_2 = 2;
    public static final int STYLEABLE_75_INDEX_3 = 3;
    /**
     * Ten values. The constants below leave out slot 0 (16843277) and slot 5 (2130969843), so they
     * run 1 to 4 and then 6 to 9. Slots 1 to 4 hold the consecutive values 2130969068 to
     * 2130969071, and slots 7 to 9 hold 2130970625 to 2130970627.
     */
    public static final int[] STYLEABLE_76 = new int[]{16843277, 2130969068, 2130969069, 2130969070, 2130969071,
            2130969843, 2130969997, 2130970625, 2130970626, 2130970627};
    public static final int STYLEABLE_76_INDEX_1 = 1;
    public static final int STYLEABLE_76_INDEX_2 = 2;
    public static final int STYLEABLE_76_INDEX_3 = 3;
    public static final int STYLEABLE_76_INDEX_4 = 4;
    /**
     * Resumes after INDEX_4; STYLEABLE_76[6] is 2130969997.
     */
    public static final int STYLEABLE_76_INDEX_6 = 6;
    public static final int STYLEABLE_76_INDEX_7 = 7;
    public static final int STYLEABLE_76_INDEX_8 = 8;
    public static final int STYLEABLE_76_INDEX_9 = 9;
    /**
     * Ten values with a constant for every slot. Slots 0 to 3 hold the consecutive 16843191 to
     * 16843194, which also fill slots 1 to 4 of STYLEABLE_74.
     */
    public static final int[] STYLEABLE_77 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969463,
            2130969475, 2130969476, 2130969483, 2130969484, 2130969488};
    public static final int STYLEABLE_77_INDEX_0 = 0;
    public static final int STYLEABLE_77_INDEX_1 = 1;
    public static final int STYLEABLE_77_INDEX_2 = 2;
    public static final int STYLEABLE_77_INDEX_3 = 3;
    public static final int STYLEABLE_77_INDEX_4 = 4;
    public static final int STYLEABLE_77_INDEX_5 = 5;
    public static final int STYLEABLE_77_INDEX_6 = 6;
    public static final int STYLEABLE_77_INDEX_7 = 7;
    public static final int STYLEABLE_77_INDEX_8 = 8;
    public static final int STYLEABLE_77_INDEX_9 = 9;
    /**
     * Thirteen values. Constants cover slots 0 to 7, 11 and 12, leaving 8 (2130970218), 9
     * (2130970226) and 10 (2130970308) unnamed. Slots 11 and 12 hold 2130970324 and 2130970325, a
     * pair that also ends STYLEABLE_116.
     */
    public static final int[] STYLEABLE_78 = new int[]{16843237, 2130968789, 2130968816, 2130968818, 2130968819,
            2130968820, 2130968821, 2130970016, 2130970218, 2130970226, 2130970308, 2130970324, 2130970325};
    public static final int STYLEABLE_78_INDEX_0 = 0;
    public static final int STYLEABLE_78_INDEX_1 = 1;
    public static final int STYLEABLE_78_INDEX_2 = 2;
    public static final int STYLEABLE_78_INDEX_3 = 3;
    public static final int STYLEABLE_78_INDEX_4 = 4;
    public static final int STYLEABLE_78_INDEX_5 = 5;
    public static final int STYLEABLE_78_INDEX_6 = 6;
    public static final int STYLEABLE_78_INDEX_7 = 7;
    public static final int STYLEABLE_78_INDEX_11 = 11;
    public static final int STYLEABLE_78_INDEX_12 = 12;
    /**
     * Eleven values, and the constants skip slot 5 (2130968780). That value and slot 10
     * (2130970582) together make up the two-entry STYLEABLE_82, whose own constants name both.
     */
    public static final int[] STYLEABLE_79 = new int[]{16843015, 2130968770, 2130968772, 2130968774, 2130968775,
            2130968780, 2130968805, 2130968823, 2130969193, 2130969200, 2130970582};
    public static final int STYLEABLE_79_INDEX_0 = 0;
    public static final int STYLEABLE_79_INDEX_1 = 1;
    public static final int STYLEABLE_79_INDEX_2 = 2;
    public static final int STYLEABLE_79_INDEX_3 = 3;
    public static final int STYLEABLE_79_INDEX_4 = 4;
    /**
     * Resumes after the skipped slot 5; STYLEABLE_79[6] is 2130968805.
     */
    public static final int STYLEABLE_79_INDEX_6 = 6;
    public static final int STYLEABLE_79_INDEX_7 = 7;
    public static final int STYLEABLE_79_INDEX_8 = 8;
    public static final int STYLEABLE_79_INDEX_9 = 9;
    public static final int STYLEABLE_79_INDEX_10 = 10;
    public static final int[] STYLEABLE_80 = new int[]{2130970310, 2130970313};
    public static final int[] STYLEABLE_81 = new int[]{2130969112, 2130969118, 2130969119, 2130969121, 2130969521};
    /**
     * Holds, at slots 0 and 1, the values from slots 5 and 10 of STYLEABLE_79. The same number
     * therefore needs index 5 there but index 0 here.
     */
    public static final int[] STYLEABLE_82 = new int[]{2130968780, 2130970582};
    public static final int STYLEABLE_82_INDEX_0 = 0;
    public static final int STYLEABLE_82_INDEX_1 = 1;
    /**
     * Two values, 2130970218 and 2130970226, each named below. Several larger arrays, such as
     * STYLEABLE_49 and STYLEABLE_132, leave the slots holding this pair without a constant.
     */
    public static final int[] STYLEABLE_83 = new int[]{2130970218, 2130970226};
    public static final int STYLEABLE_83_INDEX_0 = 0;
    public static final int STYLEABLE_83_INDEX_1 = 1;
    /**
     * Six values in two consecutive runs, 2130970466 to 2130970468 and 2130970549 to 2130970551,
     * all six named by the constants below.
     */
    public static final int[] STYLEABLE_84 = new int[]{2130970466, 2130970467, 2130970468, 2130970549, 2130970550,
            2130970551};
    public static final int STYLEABLE_84_INDEX_0 = 0;
    public static final int STYLEABLE_84_INDEX_1 = 1;
    public static final int STYLEABLE_84_INDEX_2 = 2;
    public static final int STYLEABLE_84_INDEX_3 = 3;
    public static final int STYLEABLE_84_INDEX_4 = 4;
    public static final int STYLEABLE_84_INDEX_5 = 5;
    /**
     * Three values. STYLEABLE_86 differs only in slot 0 (16842804 there, 16843958 here), so its
     * constants match these slot for slot.
     */
    public static final int[] STYLEABLE_85 = new int[]{16843958, 16844159, 2130969630};
    public static final int STYLEABLE_85_INDEX_0 = 0;
    public static final int STYLEABLE_85_INDEX_1 = 1;
    public static final int STYLEABLE_85_INDEX_2 = 2;
    public static final int[] STYLEABLE_86 = new int[]{16842804, 16844159, 2130969630};
    public static final int STYLEABLE_86_INDEX_0 = 0;
    public static final int STYLEABLE_86_INDEX_1 = 1;
    public static final int STYLEABLE_86_INDEX_2 = 2;
    public static final int[] STYLEABLE_87 = new int[]{2130968861, 2130969503};
    /**
     * Five values with one constant per slot. Slot 2 holds 2130969836, which also appears in
     * STYLEABLE_22 and STYLEABLE_113.
     */
    public static final int[] STYLEABLE_88 = new int[]{2130969653, 2130969655, 2130969836, 2130970339, 2130970517};
    public static final int STYLEABLE_88_INDEX_0 = 0;
    public static final int STYLEABLE_88_INDEX_1 = 1;
    public static final int STYLEABLE_88_INDEX_2 = 2;
    public static final int STYLEABLE_88_INDEX_3 = 3;
    public static final int STYLEABLE_88_INDEX_4 = 4;
    public static final int[] STYLEABLE_89 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Twenty-three values with no constants. It contains five of the six numbers in STYLEABLE_89
     * but not 16843232, and the shared ones sit at different slots.
     */
    public static final int[] STYLEABLE_90 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
            16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968613,
            2130968616, 2130968638, 2130968964, 2130969410, 2130969411, 2130969846, 2130970234, 2130970539};
    public static final int[] STYLEABLE_91 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
            16843057, 2130969964, 2130970327};
    public static final int[] STYLEABLE_92 = new int[]{2130969775, 2130969776, 2130969777, 2130969778, 2130969779,
            2130969780};
    public static final int[] STYLEABLE_93 = new int[]{2130968642, 2130968645, 2130969126, 2130969821, 2130969823,
            2130969915, 2130969990, 2130969991, 2130969992, 2130970558};
    public static final int[] STYLEABLE_94 = new int[]{2130969852, 2130969855};
    public static final int[] STYLEABLE_95 = new int[]{2130968648, 2130969051, 2130969524, 2130969782, 2130969822,
            2130970244};
    public static final int[] STYLEABLE_96 = new int[]{2130969072, 2130969525};
    public static final int[] STYLEABLE_97 = new int[]{2130970389, 2130970390, 2130970391};
    public static final int[] STYLEABLE_98 = new int[]{16843093, 16843097, 16843173, 2130969661, 2130970218};
    public static final int[] STYLEABLE_99 = new int[]{2130968683, 2130969163, 2130969460, 2130969462, 2130969467,
            2130969468, 2130969472, 2130969473, 2130969474, 2130969486, 2130969487, 2130969488, 2130969519,
            2130969742};
    public static final int[] STYLEABLE_100 = new int[]{2130969371, 2130969470, 2130969744, 2130969899, 2130969905};
    /**
     * Thirty-five values in slots 0 to 34. Constants run unbroken from 0 to 27, skip 28
     * (2130970218) and 29 (2130970226), then cover 30 to 34.
     */
    public static final int[] STYLEABLE_101 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968747,
            2130969118, 2130969119, 2130969147, 2130969163, 2130969371, 2130969462, 2130969464, 2130969466,
            2130969467, 2130969468, 2130969469, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478,
            2130969479, 2130969480, 2130969481, 2130969485, 2130969488, 2130969489, 2130969742, 2130970218,
            2130970226, 2130970329, 2130970330, 2130970331, 2130970332, 2130970540};
    public static final int STYLEABLE_101_INDEX_0 = 0;
    public static final int STYLEABLE_101_INDEX_1 = 1;
    public static final int STYLEABLE_101_INDEX_2 = 2;
    public static final int STYLEABLE_101_INDEX_3 = 3;
    public static final int STYLEABLE_101_INDEX_4 = 4;
    public static final int STYLEABLE_101_INDEX_5 = 5;
    public static final int STYLEABLE_101_INDEX_6 = 6;
    public static final int STYLEABLE_101_INDEX_7 = 7;
    public static final int STYLEABLE_101_INDEX_8 = 8;
    public static final int STYLEABLE_101_INDEX_9 = 9;
    public static final int STYLEABLE_101_INDEX_10 = 10;
    public static final int STYLEABLE_101_INDEX_11 = 11;
    public static final int STYLEABLE_101_INDEX_12 = 12;
    public static final int STYLEABLE_101_INDEX_13 = 13;
    public static final int STYLEABLE_101_INDEX_14 = 14;
    public static final int STYLEABLE_101_INDEX_15 = 15;
    public static final int STYLEABLE_101_INDEX_16 = 16;
    public static final int STYLEABLE_101_INDEX_17 = 17;
    public static final int STYLEABLE_101_INDEX_18 = 18;
    public static final int STYLEABLE_101_INDEX_19 = 19;
    public static final int STYLEABLE_101_INDEX_20 = 20;
    public static final int STYLEABLE_101_INDEX_21 = 21;
    public static final int STYLEABLE_101_INDEX_22 = 22;
    public static final int STYLEABLE_101_INDEX_23 = 23;
    public static final int STYLEABLE_101_INDEX_24 = 24;
    public static final int STYLEABLE_101_INDEX_25 = 25;
    public static final int STYLEABLE_101_INDEX_26 = 26;
    public static final int STYLEABLE_101_INDEX_27 = 27;
    /**
     * First constant after the skipped pair; STYLEABLE_101[30] is 2130970329. INDEX_34 below names
     * the last slot, 2130970540.
     */
    public static final int STYLEABLE_101_INDEX_30 = 30;
    public static final int STYLEABLE_101_INDEX_31 = 31;
    public static final int STYLEABLE_101_INDEX_32 = 32;
    public static final int STYLEABLE_101_INDEX_33 = 33;
    public static final int STYLEABLE_101_INDEX_34 = 34;
    public static final int[] STYLEABLE_102 = new int[]{2130968858, 2130970387};
    public static final int[] STYLEABLE_103 = new int[]{2130968661, 2130969123, 2130969124, 2130969125, 2130969628,
            2130969713, 2130969721, 2130969827, 2130969841, 2130969857, 2130970017, 2130970281, 2130970282,
            2130970283, 2130970284, 2130970285, 2130970541, 2130970542, 2130970543};
    public static final int[] STYLEABLE_104 = new int[]{16843126, 16843465, 2130969896};
    public static final int[] STYLEABLE_105 = new int[]{2130970303};
    public static final int[] STYLEABLE_106 = new int[]{16842972, 16843551, 2130969571, 2130969822, 2130970598};
    /**
     * Single value, 2130969696, the same number as slot 1 of STYLEABLE_33. INDEX_0 below is its
     * only valid index.
     */
    public static final int[] STYLEABLE_107 = new int[]{2130969696};
    public static final int STYLEABLE_107_INDEX_0 = 0;
    public static final int[] STYLEABLE_108 = new int[]{2130969756, 2130970589};
    public static final int[] STYLEABLE_109 = new int[]{2130969898, 2130969904};
    public static final int[] STYLEABLE_110 = new int[]{16842948, 16842987, 16842993, 2130969233, 2130969234,
            2130969235, 2130969236, 2130969237, 2130969526, 2130970014, 2130970272, 2130970287};
    /**
     * This array and STYLEABLE_112 hold one value each, so INDEX_0 is the only valid position;
     * reading index 1 would throw ArrayIndexOutOfBoundsException.
     */
    public static final int[] STYLEABLE_111 = new int[]{2130969434};
    public static final int STYLEABLE_111_INDEX_0 = 0;
    public static final int[] STYLEABLE_112 = new int[]{2130968732};
    public static final int STYLEABLE_112_INDEX_0 = 0;
    public static final int[] STYLEABLE_113 = new int[]{16842804, 16843087, 16843088, 2130969073, 2130969075,
            2130969163, 2130969339, 2130969388, 2130969836, 2130970324, 2130970325, 2130970515};
    /**
     * Twenty-seven values with no constants. It shares 16842804, 16843087, 16843088 and 2130969388
     * with STYLEABLE_113, at slots 0, 3, 4 and 15 here but 0, 1, 2 and 7 there.
     */
    public static final int[] STYLEABLE_114 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296,
            16843364, 2130968643, 2130968644, 2130968665, 2130968863, 2130968951, 2130969074, 2130969359,
            2130969371, 2130969388, 2130969412, 2130969523, 2130969993, 2130969994, 2130970172, 2130970173,
            2130970174, 2130970337, 2130970346, 2130970581, 2130970599};
    /**
     * Ten values and ten constants, one per slot. The values run from 2130968983 to 2130968993 but
     * skip 2130968988, so past slot 4 a value is not the first value plus its index: slot 5 holds
     * 2130968989.
     */
    public static final int[] STYLEABLE_115 = new int[]{2130968983, 2130968984, 2130968985, 2130968986, 2130968987,
            2130968989, 2130968990, 2130968991, 2130968992, 2130968993};
    public static final int STYLEABLE_115_INDEX_0 = 0;
    public static final int STYLEABLE_115_INDEX_1 = 1;
    public static final int STYLEABLE_115_INDEX_2 = 2;
    public static final int STYLEABLE_115_INDEX_3 = 3;
    public static final int STYLEABLE_115_INDEX_4 = 4;
    public static final int STYLEABLE_115_INDEX_5 = 5;
    public static final int STYLEABLE_115_INDEX_6 = 6;
    public static final int STYLEABLE_115_INDEX_7 = 7;
    public static final int STYLEABLE_115_INDEX_8 = 8;
    public static final int STYLEABLE_115_INDEX_9 = 9;
    public static final int[] STYLEABLE_116 = new int[]{2130968971, 2130968972, 2130968973, 2130968974, 2130968975,
            2130968976, 2130968977, 2130970218, 2130970226, 2130970324, 2130970325};
    /**
     * Eight values. The constants below name only slots 2 to 6, so slots 0 and 1 (16843039,
     * 16843040) and slot 7 (2130970226) have no name, while slot 6, 2130970218, does.
     */
    public static final int[] STYLEABLE_117 = new int[]{16843039, 16843040, 16843840, 2130968683, 2130968727,
            2130968982, 2130970218, 2130970226};
    public static final int STYLEABLE_117_INDEX_2 = 2;
    public static final int STYLEABLE_117_INDEX_3 = 3;
    public static final int STYLEABLE_117_INDEX_4 = 4;
    public static final int STYLEABLE_117_INDEX_5 = 5;
    public static final int STYLEABLE_117_INDEX_6 = 6;
    /**
     * Twenty-five values in slots 0 to 24. Every slot except 1 (16842788) has a constant, so the
     * list below jumps from INDEX_0 to INDEX_2.
     */
    public static final int[] STYLEABLE_118 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969368,
            2130969369, 2130969513, 2130969515, 2130969757, 2130970464, 2130970465, 2130970469, 2130970470,
            2130970471, 2130970475, 2130970476, 2130970477, 2130970481, 2130970482, 2130970483, 2130970545,
            2130970546, 2130970547, 2130970552};
    public static final int STYLEABLE_118_INDEX_0 = 0;
    public static final int STYLEABLE_118_INDEX_2 = 2;
    public static final int STYLEABLE_118_INDEX_3 = 3;
    public static final int STYLEABLE_118_INDEX_4 = 4;
    public static final int STYLEABLE_118_INDEX_5 = 5;
    public static final int STYLEABLE_118_INDEX_6 = 6;
    public static final int STYLEABLE_118_INDEX_7 = 7;
    public static final int STYLEABLE_118_INDEX_8 = 8;
    public static final int STYLEABLE_118_INDEX_9 = 9;
    public static final int STYLEABLE_118_INDEX_10 = 10;
    public static final int STYLEABLE_118_INDEX_11 = 11;
    public static final int STYLEABLE_118_INDEX_12 = 12;
    public static final int STYLEABLE_118_INDEX_13 = 13;
    public static final int STYLEABLE_118_INDEX_14 = 14;
    public static final int STYLEABLE_118_INDEX_15 = 15;
    public static final int STYLEABLE_118_INDEX_16 = 16;
    public static final int STYLEABLE_118_INDEX_17 = 17;
    public static final int STYLEABLE_118_INDEX_18 = 18;
    public static final int STYLEABLE_118_INDEX_19 = 19;
    public static final int STYLEABLE_118_INDEX_20 = 20;
    public static final int STYLEABLE_118_INDEX_21 = 21;
    public static final int STYLEABLE_118_INDEX_22 = 22;
    public static final int STYLEABLE_118_INDEX_23 = 23;
    public static final int STYLEABLE_118_INDEX_24 = 24;
    public static final int[] STYLEABLE_119 = new int[]{2130970269, 2130970270, 2130970271};
    /**
     * Ten values with a constant for each. Unlike STYLEABLE_49 or STYLEABLE_74, this array does
     * name the slots holding 2130970218 and 2130970226, as INDEX_8 and INDEX_9.
     */
    public static final int[] STYLEABLE_120 = new int[]{16843039, 2130968614, 2130968646, 2130968678, 2130968683,
            2130968684, 2130969163, 2130969714, 2130970218, 2130970226};
    public static final int STYLEABLE_120_INDEX_0 = 0;
    public static final int STYLEABLE_120_INDEX_1 = 1;
    public static final int STYLEABLE_120_INDEX_2 = 2;
    public static final int STYLEABLE_120_INDEX_3 = 3;
    public static final int STYLEABLE_120_INDEX_4 = 4;
    public static final int STYLEABLE_120_INDEX_5 = 5;
    public static final int STYLEABLE_120_INDEX_6 = 6;
    public static final int STYLEABLE_120_INDEX_7 = 7;
    public static final int STYLEABLE_120_INDEX_8 = 8;
    public static final int STYLEABLE_120_INDEX_9 = 9;
    public static final int[] STYLEABLE_121 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969946};
    public static final int[] STYLEABLE_122 = new int[]{16842960, 2130968960};
    /**
     * Same six values in the same order as STYLEABLE_8. It is still a separate object, so writes
     * to one are not seen through the other.
     */
    public static final int[] STYLEABLE_123 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Single value 16843161, also the last slot of STYLEABLE_9 and the first of STYLEABLE_10.
     */
    public static final int[] STYLEABLE_124 = new int[]{16843161};
    public static final int[] STYLEABLE_125 = new int[]{2130969076};
    public static final int[] STYLEABLE_126 = new int[]{16843044, 16843045, 16843074, 2130970250, 2130970280,
            2130970350, 2130970351, 2130970355, 2130970472, 2130970473, 2130970474, 2130970544, 2130970554,
            2130970555};
    public static final int[] STYLEABLE_127 = new int[]{2130970582};
    public static final int[] STYLEABLE_128 = new int[]{16842754, 16842994, 16843087};
    /**
     * Twenty-seven values, each named by a constant. The run starts at 2130970358 and climbs by
     * one except where 2130970380 and 2130970383 are absent, so slot 22 holds 2130970381 and slot
     * 24 holds 2130970384.
     */
    public static final int[] STYLEABLE_129 = new int[]{2130970358, 2130970359, 2130970360, 2130970361, 2130970362,
            2130970363, 2130970364, 2130970365, 2130970366, 2130970367, 2130970368, 2130970369, 2130970370,
            2130970371, 2130970372, 2130970373, 2130970374, 2130970375, 2130970376, 2130970377, 2130970378,
            2130970379, 2130970381, 2130970382, 2130970384, 2130970385, 2130970386};
    public static final int STYLEABLE_129_INDEX_0 = 0;
    public static final int STYLEABLE_129_INDEX_1 = 1;
    public static final int STYLEABLE_129_INDEX_2 = 2;
    public static final int STYLEABLE_129_INDEX_3 = 3;
    public static final int STYLEABLE_129_INDEX_4 = 4;
    public static final int STYLEABLE_129_INDEX_5 = 5;
    public static final int STYLEABLE_129_INDEX_6 = 6;
    public static final int STYLEABLE_129_INDEX_7 = 7;
    public static final int STYLEABLE_129_INDEX_8 = 8;
    public static final int STYLEABLE_129_INDEX_9 = 9;
    public static final int STYLEABLE_129_INDEX_10 = 10;
    public static final int STYLEABLE_129_INDEX_11 = 11;
    public static final int STYLEABLE_129_INDEX_12 = 12;
    public static final int STYLEABLE_129_INDEX_13 = 13;
    public static final int STYLEABLE_129_INDEX_14 = 14;
    public static final int STYLEABLE_129_INDEX_15 = 15;
    public static final int STYLEABLE_129_INDEX_16 = 16;
    public static final int STYLEABLE_129_INDEX_17 = 17;
    public static final int STYLEABLE_129_INDEX_18 = 18;
    public static final int STYLEABLE_129_INDEX_19 = 19;
    public static final int STYLEABLE_129_INDEX_20 = 20;
    public static final int STYLEABLE_129_INDEX_21 = 21;
    public static final int STYLEABLE_129_INDEX_22 = 22;
    public static final int STYLEABLE_129_INDEX_23 = 23;
    public static final int STYLEABLE_129_INDEX_24 = 24;
    public static final int STYLEABLE_129_INDEX_25 = 25;
    public static final int STYLEABLE_129_INDEX_26 = 26;
    /**
     * Twenty values, of which only slots 0 to 9, 11, 16 and 18 are named. Slot 11 is 16843692,
     * slot 16 is 2130969316 and slot 18 is 2130970395; slots 10, 12 to 15, 17 and 19 can be
     * reached only by a literal index.
     */
    public static final int[] STYLEABLE_130 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843660, 16843692, 16843869, 16843958, 16844155, 16844165,
            2130969316, 2130969325, 2130970395, 2130970451};
    public static final int STYLEABLE_130_INDEX_0 = 0;
    public static final int STYLEABLE_130_INDEX_1 = 1;
    public static final int STYLEABLE_130_INDEX_2 = 2;
    public static final int STYLEABLE_130_INDEX_3 = 3;
    public static final int STYLEABLE_130_INDEX_4 = 4;
    public static final int STYLEABLE_130_INDEX_5 = 5;
    public static final int STYLEABLE_130_INDEX_6 = 6;
    public static final int STYLEABLE_130_INDEX_7 = 7;
    public static final int STYLEABLE_130_INDEX_8 = 8;
    public static final int STYLEABLE_130_INDEX_9 = 9;
    /**
     * Skips slot 10 (16843660). This and the next two constants are the only names for positions
     * past slot 9.
     */
    public static final int STYLEABLE_130_INDEX_11 = 11;
    public static final int STYLEABLE_130_INDEX_16 = 16;
    public static final int STYLEABLE_130_INDEX_18 = 18;
    public static final int[] STYLEABLE_131 = new int[]{2130970445};
    public static final int STYLEABLE_131_INDEX_0 = 0;
    /**
     * Seventy-two values in slots 0 to 71, with constants for all but slot 60 (2130970218) and
     * slot 61 (2130970226). Slots 7 to 17 hold the consecutive run 2130968752 to 2130968762.
     */
    public static final int[] STYLEABLE_132 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
            16843098, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758,
            2130968759, 2130968760, 2130968761, 2130968762, 2130968994, 2130968995, 2130968996, 2130968997,
            2130968998, 2130968999, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176,
            2130969177, 2130969178, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
            2130969201, 2130969202, 2130969207, 2130969379, 2130969381, 2130969382, 2130969383, 2130969391,
            2130969392, 2130969394, 2130969395, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913,
            2130969932, 2130969933, 2130969934, 2130969958, 2130969959, 2130969960, 2130970218, 2130970226,
            2130970290, 2130970291, 2130970292, 2130970293, 2130970294, 2130970295, 2130970296, 2130970343,
            2130970344, 2130970345};
    public static final int STYLEABLE_132_INDEX_0 = 0;
    public static final int STYLEABLE_132_INDEX_1 = 1;
    public static final int STYLEABLE_132_INDEX_2 = 2;
    public static final int STYLEABLE_132_INDEX_3 = 3;
    public static final int STYLEABLE_132_INDEX_4 = 4;
    public static final int STYLEABLE_132_INDEX_5 = 5;
    public static final int STYLEABLE_132_INDEX_6 = 6;
    public static final int STYLEABLE_132_INDEX_7 = 7;
    public static final int STYLEABLE_132_INDEX_8 = 8;
    public static final int STYLEABLE_132_INDEX_9 = 9;
    public static final int STYLEABLE_132_INDEX_10 = 10;
    public static final int STYLEABLE_132_INDEX_11 = 11;
    public static final int STYLEABLE_132_INDEX_12 = 12;
    public static final int STYLEABLE_132_INDEX_13 = 13;
    public static final int STYLEABLE_132_INDEX_14 = 14;
    public static final int STYLEABLE_132_INDEX_15 = 15;
    public static final int STYLEABLE_132_INDEX_16 = 16;
    public static final int STYLEABLE_132_INDEX_17 = 17;
    public static final int STYLEABLE_132_INDEX_18 = 18;
    public static final int STYLEABLE_132_INDEX_19 = 19;
    public static final int STYLEABLE_132_INDEX_20 = 20;
    public static final int STYLEABLE_132_INDEX_21 = 21;
    public static final int STYLEABLE_132_INDEX_22 = 22;
    public static final int STYLEABLE_132_INDEX_23 = 23;
    public static final int STYLEABLE_132_INDEX_24 = 24;
    public static final int STYLEABLE_132_INDEX_25 = 25;
    public static final int STYLEABLE_132_INDEX_26 = 26;
    public static final int STYLEABLE_132_INDEX_27 = 27;
    public static final int STYLEABLE_132_INDEX_28 = 28;
    public static final int STYLEABLE_132_INDEX_29 = 29;
    public static final int STYLEABLE_132_INDEX_30 = 30;
    public static final int STYLEABLE_132_INDEX_31 = 31;
    public static final int STYLEABLE_132_INDEX_32 = 32;
    public static final int STYLEABLE_132_INDEX_33 = 33;
    public static final int STYLEABLE_132_INDEX_34 = 34;
    public static final int STYLEABLE_132_INDEX_35 = 35;
    public static final int STYLEABLE_132_INDEX_36 = 36;
    public static final int STYLEABLE_132_INDEX_37 = 37;
    public static final int STYLEABLE_132_INDEX_38 = 38;
    public static final int STYLEABLE_132_INDEX_39 = 39;
    public static final int STYLEABLE_132_INDEX_40 = 40;
    public static final int STYLEABLE_132_INDEX_41 = 41;
    public static final int STYLEABLE_132_INDEX_42 = 42;
    public static final int STYLEABLE_132_INDEX_43 = 43;
    public static final int STYLEABLE_132_INDEX_44 = 44;
    public static final int STYLEABLE_132_INDEX_45 = 45;
    public static final int STYLEABLE_132_INDEX_46 = 46;
    public static final int STYLEABLE_132_INDEX_47 = 47;
    public static final int STYLEABLE_132_INDEX_48 = 48;
    public static final int STYLEABLE_132_INDEX_49 = 49;
    public static final int STYLEABLE_132_INDEX_50 = 50;
    public static final int STYLEABLE_132_INDEX_51 = 51;
    public static final int STYLEABLE_132_INDEX_52 = 52;
    public static final int STYLEABLE_132_INDEX_53 = 53;
    public static final int STYLEABLE_132_INDEX_54 = 54;
    public static final int STYLEABLE_132_INDEX_55 = 55;
    public static final int STYLEABLE_132_INDEX_56 = 56;
    public static final int STYLEABLE_132_INDEX_57 = 57;
    public static final int STYLEABLE_132_INDEX_58 = 58;
    public static final int STYLEABLE_132_INDEX_59 = 59;
    /**
     * Resumes after the unnamed slots 60 and 61. STYLEABLE_132[62] is 2130970290, and INDEX_71
     * closes the list at 2130970345.
     */
    public static final int STYLEABLE_132_INDEX_62 = 62;
    public static final int STYLEABLE_132_INDEX_63 = 63;
    public static final int STYLEABLE_132_INDEX_64 = 64;
    public static final int STYLEABLE_132_INDEX_65 = 65;
    public static final int STYLEABLE_132_INDEX_66 = 66;
    public static final int STYLEABLE_132_INDEX_67 = 67;
    public static final int STYLEABLE_132_INDEX_68 = 68;
    public static final int STYLEABLE_132_INDEX_69 = 69;
    public static final int STYLEABLE_132_INDEX_70 = 70;
    public static final int STYLEABLE_132_INDEX_71 = 71;
    /**
     * Three values, all named. Slot 0, 16842804, also opens STYLEABLE_17, STYLEABLE_18,
     * STYLEABLE_29, STYLEABLE_113, STYLEABLE_114 and STYLEABLE_135.
     */
    public static final int[] STYLEABLE_133 = new int[]{16842804, 2130969186, 2130969187};
    public static final int STYLEABLE_133_INDEX_0 = 0;
    public static final int STYLEABLE_133_INDEX_1 = 1;
    public static final int STYLEABLE_133_INDEX_2 = 2;
    /**
     * Thirty values with no constants. Slots 5 to 10 repeat the run 2130968965 to 2130968970 found
     * at slots 3 to 8 of STYLEABLE_1, shifted up by two.
     */
    public static final int[] STYLEABLE_134 = new int[]{16842927, 16843072, 2130968771, 2130968872, 2130968873,
            2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130969652, 2130969654,
            2130969715, 2130969742, 2130969834, 2130969835, 2130969946, 2130970338, 2130970340, 2130970341,
            2130970516, 2130970520, 2130970521, 2130970522, 2130970523, 2130970524, 2130970525, 2130970527,
            2130970528};
    /**
     * Eight values with a constant for every slot. The last, slot 7, holds 2130968683, the only
     * value here above 16843087.
     */
    public static final int[] STYLEABLE_135 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
            16843087, 2130968683};
    public static final int STYLEABLE_135_INDEX_0 = 0;
    public static final int STYLEABLE_135_INDEX_1 = 1;
    public static final int STYLEABLE_135_INDEX_2 = 2;
    public static final int STYLEABLE_135_INDEX_3 = 3;
    public static final int STYLEABLE_135_INDEX_4 = 4;
    public static final int STYLEABLE_135_INDEX_5 = 5;
    public static final int STYLEABLE_135_INDEX_6 = 6;
    public static final int STYLEABLE_135_INDEX_7 = 7;
    /**
     * Twelve values: the eleven from 16843552 to 16843840, which also sit in the same order at
     * slots 1 to 11 of STYLEABLE_61, followed by 2130970556.
     */
    public static final int[] STYLEABLE_136 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840, 2130970556};
    public static final int[] STYLEABLE_137 = new int[]{16842960, 2130968671, 2130968956, 2130968957, 2130969153,
            2130969525, 2130969819, 2130969915, 2130970288, 2130970557, 2130970559};
    /**
     * Five values without constants. Slot 0, 2130968960, is also slot 1 of STYLEABLE_122.
     */
    public static final int[] STYLEABLE_138 = new int[]{2130968960, 2130970006, 2130970007, 2130970008, 2130970009};
    public static final int[] STYLEABLE_139 = new int[]{16842752, 16842970, 2130969900, 2130969903, 2130970462};
    public static final int[] STYLEABLE_140 = new int[]{16842964, 2130968683, 2130968684};
    /**
     * One value, 16842948, which also opens STYLEABLE_38, STYLEABLE_39 and STYLEABLE_66. Index 0
     * is its only valid position.
     */
    public static final int[] STYLEABLE_141 = new int[]{16842948};
    /**
     * Three values with no constants. 16842994 at slot 1 also opens STYLEABLE_7 and sits at slot 1
     * of STYLEABLE_128.
     */
    public static final int[] STYLEABLE_142 = new int[]{16842960, 16842994, 16842995};
}
