/*
 * Holds 61 int arrays of attribute ids, STYLEABLE_01 through STYLEABLE_61, and, for some of them,
 * int constants named STYLEABLE_nn_INDEX_k whose value k is a position inside array nn. No logic
 * runs here. An INDEX constant is only an offset: it means something only when applied to the
 * array with the same number, or to a result laid out in that array's order. Every array is kept
 * in ascending numeric order, and every constant's value equals the position its name gives. All
 * members are static, so the arrays are built once when the class initializes and every reader
 * shares them.
 */
package app.res;

/**
 * Styleable attribute arrays, each followed by the indexes of its entries.
 */
public abstract class ResourceIds {
    /**
     * Twelve entries in ascending order, the four eight-digit values first; constants 0 to 11 name
     * every position. Because the order is sorted, adding a value means inserting it at its sorted
     * place, which moves every later value up one and forces each later INDEX constant of this
     * array to be renumbered to match.
     */
    public static final int[] STYLEABLE_01 = new int[]{16842964, 16842969, 16843919, 16844096, 2130968968, 2130968997,
            2130969260, 2130969261, 2130969570, 2130969588, 2130969589, 2130969663};
    /**
     * The INDEX fields are static final ints set from literals, so Java treats them as
     * compile-time constants and copies their values into any class that uses them; changing a
     * value here takes effect in a caller only after that caller is recompiled.
     */
    public static final int STYLEABLE_01_INDEX_0 = 0;
    public static final int STYLEABLE_01_INDEX_1 = 1;
    public static final int STYLEABLE_01_INDEX_2 = 2;
    public static final int STYLEABLE_01_INDEX_3 = 3;
    public static final int STYLEABLE_01_INDEX_4 = 4;
    public static final int STYLEABLE_01_INDEX_5 = 5;
    public static final int STYLEABLE_01_INDEX_6 = 6;
    public static final int STYLEABLE_01_INDEX_7 = 7;
    public static final int STYLEABLE_01_INDEX_8 = 8;
    public static final int STYLEABLE_01_INDEX_9 = 9;
    public static final int STYLEABLE_01_INDEX_10 = 10;
    public static final int STYLEABLE_01_INDEX_11 = 11;

    /**
     * Four entries and no INDEX constants, so any reader must use the positions 0 to 3 directly
     * and must update them by hand if an entry is added or removed.
     */
    public static final int[] STYLEABLE_02 = new int[]{2130969652, 2130969653, 2130969659, 2130969660};

    /**
     * Three entries, each named by a constant; an offset of 3 or more would fall outside the array
     * and throw ArrayIndexOutOfBoundsException.
     */
    public static final int[] STYLEABLE_03 = new int[]{2130969256, 2130969257, 2130969258};
    public static final int STYLEABLE_03_INDEX_0 = 0;
    public static final int STYLEABLE_03_INDEX_1 = 1;
    public static final int STYLEABLE_03_INDEX_2 = 2;

    /**
     * Twelve ten-digit entries with constants 0 to 11 covering all of them; the first six sit
     * close together and the last six jump to a higher group, all still in ascending order.
     */
    public static final int[] STYLEABLE_04 = new int[]{2130968649, 2130968661, 2130968662, 2130968664, 2130968665,
            2130968666, 2130969108, 2130969109, 2130969336, 2130969433, 2130969878, 2130969879};
    public static final int STYLEABLE_04_INDEX_0 = 0;
    public static final int STYLEABLE_04_INDEX_1 = 1;
    public static final int STYLEABLE_04_INDEX_2 = 2;
    public static final int STYLEABLE_04_INDEX_3 = 3;
    public static final int STYLEABLE_04_INDEX_4 = 4;
    public static final int STYLEABLE_04_INDEX_5 = 5;
    public static final int STYLEABLE_04_INDEX_6 = 6;
    public static final int STYLEABLE_04_INDEX_7 = 7;
    public static final int STYLEABLE_04_INDEX_8 = 8;
    public static final int STYLEABLE_04_INDEX_9 = 9;
    public static final int STYLEABLE_04_INDEX_10 = 10;
    public static final int STYLEABLE_04_INDEX_11 = 11;

    /**
     * Nine entries and no INDEX constants; the single eight-digit value comes first, as the
     * ascending order requires.
     */
    public static final int[] STYLEABLE_05 = new int[]{16843065, 2130969098, 2130969133, 2130969366, 2130969605,
            2130969607, 2130969848, 2130969851, 2130969857};

    /**
     * Sixteen entries and no constants. The same value can sit at different positions in different
     * arrays: 2130968968 is at position 1 here but at position 4 in STYLEABLE_01, so
     * STYLEABLE_01_INDEX_4 must never be used to read this array.
     */
    public static final int[] STYLEABLE_06 = new int[]{2130968659, 2130968968, 2130969019, 2130969020, 2130969021,
            2130969022, 2130969023, 2130969024, 2130969025, 2130969101, 2130969361, 2130969425, 2130969447,
            2130969449, 2130969450, 2130969534};

    /**
     * Six entries, no constants; 16842964 is at position 0 here as in STYLEABLE_01 and
     * STYLEABLE_27, but at position 1 in STYLEABLE_45.
     */
    public static final int[] STYLEABLE_07 = new int[]{16842964, 16843072, 16843699, 16843700, 2130969152,
            2130969564};

    /**
     * Twenty-two entries, while its constants run only from 0 to 20; position 21 holds 2130969600
     * and has no named offset.
     */
    public static final int[] STYLEABLE_08 = new int[]{16843039, 16843040, 16843840, 2130968659, 2130968673,
            2130968674, 2130968675, 2130968676, 2130968677, 2130968679, 2130968680, 2130968681, 2130969087,
            2130969288, 2130969289, 2130969290, 2130969447, 2130969449, 2130969450, 2130969453, 2130969592,
            2130969600};
    /**
     * Constants 0 to 20, each equal to the position it names, for instance INDEX_13 is the offset
     * of 2130969288, the first of a run that reappears as the whole of STYLEABLE_22.
     */
    public static final int STYLEABLE_08_INDEX_0 = 0;
    public static final int STYLEABLE_08_INDEX_1 = 1;
    public static final int STYLEABLE_08_INDEX_2 = 2;
    public static final int STYLEABLE_08_INDEX_3 = 3;
    public static final int STYLEABLE_08_INDEX_4 = 4;
    public static final int STYLEABLE_08_INDEX_5 = 5;
    public static final int STYLEABLE_08_INDEX_6 = 6;
    public static final int STYLEABLE_08_INDEX_7 = 7;
    public static final int STYLEABLE_08_INDEX_8 = 8;
    public static final int STYLEABLE_08_INDEX_9 = 9;
    public static final int STYLEABLE_08_INDEX_10 = 10;
    public static final int STYLEABLE_08_INDEX_11 = 11;
    public static final int STYLEABLE_08_INDEX_12 = 12;
    public static final int STYLEABLE_08_INDEX_13 = 13;
    public static final int STYLEABLE_08_INDEX_14 = 14;
    public static final int STYLEABLE_08_INDEX_15 = 15;
    public static final int STYLEABLE_08_INDEX_16 = 16;
    public static final int STYLEABLE_08_INDEX_17 = 17;
    public static final int STYLEABLE_08_INDEX_18 = 18;
    public static final int STYLEABLE_08_INDEX_19 = 19;
    public static final int STYLEABLE_08_INDEX_20 = 20;

    /**
     * Forty-two entries. Tracing the order, 2130969592 sits at position 37 and 2130969600 at
     * position 38; the constants cover 0 to 41 except 2 and 38, so INDEX_37 reaches the first of
     * these values and no constant names the second.
     */
    public static final int[] STYLEABLE_09 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968751, 2130968752, 2130968756, 2130968757, 2130968760, 2130968761, 2130968762, 2130968764,
            2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968775, 2130968776,
            2130968777, 2130968779, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799,
            2130968800, 2130968984, 2130969099, 2130969113, 2130969118, 2130969537, 2130969592, 2130969600,
            2130969609, 2130969772, 2130969787};
    public static final int STYLEABLE_09_INDEX_0 = 0;
    public static final int STYLEABLE_09_INDEX_1 = 1;
    /**
     * The constants jump from 1 to 3 because no constant for position 2 is declared; the remaining
     * names still equal their values, so a gap in the names does not shift any offset.
     */
    public static final int STYLEABLE_09_INDEX_3 = 3;
    public static final int STYLEABLE_09_INDEX_4 = 4;
    public static final int STYLEABLE_09_INDEX_5 = 5;
    public static final int STYLEABLE_09_INDEX_6 = 6;
    public static final int STYLEABLE_09_INDEX_7 = 7;
    public static final int STYLEABLE_09_INDEX_8 = 8;
    public static final int STYLEABLE_09_INDEX_9 = 9;
    public static final int STYLEABLE_09_INDEX_10 = 10;
    public static final int STYLEABLE_09_INDEX_11 = 11;
    public static final int STYLEABLE_09_INDEX_12 = 12;
    public static final int STYLEABLE_09_INDEX_13 = 13;
    public static final int STYLEABLE_09_INDEX_14 = 14;
    public static final int STYLEABLE_09_INDEX_15 = 15;
    public static final int STYLEABLE_09_INDEX_16 = 16;
    public static final int STYLEABLE_09_INDEX_17 = 17;
    public static final int STYLEABLE_09_INDEX_18 = 18;
    public static final int STYLEABLE_09_INDEX_19 = 19;
    public static final int STYLEABLE_09_INDEX_20 = 20;
    public static final int STYLEABLE_09_INDEX_21 = 21;
    public static final int STYLEABLE_09_INDEX_22 = 22;
    public static final int STYLEABLE_09_INDEX_23 = 23;
    public static final int STYLEABLE_09_INDEX_24 = 24;
    public static final int STYLEABLE_09_INDEX_25 = 25;
    public static final int STYLEABLE_09_INDEX_26 = 26;
    public static final int STYLEABLE_09_INDEX_27 = 27;
    public static final int STYLEABLE_09_INDEX_28 = 28;
    public static final int STYLEABLE_09_INDEX_29 = 29;
    public static final int STYLEABLE_09_INDEX_30 = 30;
    public static final int STYLEABLE_09_INDEX_31 = 31;
    public static final int STYLEABLE_09_INDEX_32 = 32;
    public static final int STYLEABLE_09_INDEX_33 = 33;
    public static final int STYLEABLE_09_INDEX_34 = 34;
    public static final int STYLEABLE_09_INDEX_35 = 35;
    public static final int STYLEABLE_09_INDEX_36 = 36;
    public static final int STYLEABLE_09_INDEX_37 = 37;
    /**
     * Jumps from 37 to 39 because no constant for position 38 is declared; INDEX_39 still means
     * the 40th entry, 2130969609.
     */
    public static final int STYLEABLE_09_INDEX_39 = 39;
    public static final int STYLEABLE_09_INDEX_40 = 40;
    public static final int STYLEABLE_09_INDEX_41 = 41;

    /**
     * Seven entries, all named. 2130969562 and 2130969622 are at positions 4 and 6 here but at 1
     * and 2 in STYLEABLE_28, another case where equal values take different offsets per array.
     */
    public static final int[] STYLEABLE_10 = new int[]{2130968750, 2130968771, 2130968772, 2130968773, 2130969562,
            2130969620, 2130969622};
    public static final int STYLEABLE_10_INDEX_0 = 0;
    public static final int STYLEABLE_10_INDEX_1 = 1;
    public static final int STYLEABLE_10_INDEX_2 = 2;
    public static final int STYLEABLE_10_INDEX_3 = 3;
    public static final int STYLEABLE_10_INDEX_4 = 4;
    public static final int STYLEABLE_10_INDEX_5 = 5;
    public static final int STYLEABLE_10_INDEX_6 = 6;

    /**
     * Three entries and no INDEX constants.
     */
    public static final int[] STYLEABLE_11 = new int[]{2130969134, 2130969136, 2130969137};

    /**
     * Two entries named by constants 0 and 1; a value needs a constant only if some reader asks
     * for it by position.
     */
    public static final int[] STYLEABLE_12 = new int[]{2130968790, 2130968793};
    public static final int STYLEABLE_12_INDEX_0 = 0;
    public static final int STYLEABLE_12_INDEX_1 = 1;

    /**
     * Three entries; 2130969319 is at position 1 here but is the only entry, position 0, of
     * STYLEABLE_46.
     */
    public static final int[] STYLEABLE_13 = new int[]{2130968791, 2130969319, 2130969563};
    public static final int STYLEABLE_13_INDEX_0 = 0;
    public static final int STYLEABLE_13_INDEX_1 = 1;
    public static final int STYLEABLE_13_INDEX_2 = 2;

    /**
     * Twenty-eight entries with constants 0 to 27 except 23; tracing the order, position 23 holds
     * 2130969821, which therefore has no named offset.
     */
    public static final int[] STYLEABLE_14 = new int[]{2130968805, 2130968806, 2130968807, 2130968877, 2130968999,
            2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969013,
            2130969014, 2130969015, 2130969018, 2130969082, 2130969339, 2130969544, 2130969546, 2130969664,
            2130969673, 2130969819, 2130969821, 2130969822, 2130969829, 2130969832, 2130969835};
    public static final int STYLEABLE_14_INDEX_0 = 0;
    public static final int STYLEABLE_14_INDEX_1 = 1;
    public static final int STYLEABLE_14_INDEX_2 = 2;
    public static final int STYLEABLE_14_INDEX_3 = 3;
    public static final int STYLEABLE_14_INDEX_4 = 4;
    public static final int STYLEABLE_14_INDEX_5 = 5;
    public static final int STYLEABLE_14_INDEX_6 = 6;
    public static final int STYLEABLE_14_INDEX_7 = 7;
    public static final int STYLEABLE_14_INDEX_8 = 8;
    public static final int STYLEABLE_14_INDEX_9 = 9;
    public static final int STYLEABLE_14_INDEX_10 = 10;
    public static final int STYLEABLE_14_INDEX_11 = 11;
    public static final int STYLEABLE_14_INDEX_12 = 12;
    public static final int STYLEABLE_14_INDEX_13 = 13;
    public static final int STYLEABLE_14_INDEX_14 = 14;
    public static final int STYLEABLE_14_INDEX_15 = 15;
    public static final int STYLEABLE_14_INDEX_16 = 16;
    public static final int STYLEABLE_14_INDEX_17 = 17;
    public static final int STYLEABLE_14_INDEX_18 = 18;
    public static final int STYLEABLE_14_INDEX_19 = 19;
    public static final int STYLEABLE_14_INDEX_20 = 20;
    public static final int STYLEABLE_14_INDEX_21 = 21;
    public static final int STYLEABLE_14_INDEX_22 = 22;
    /**
     * Follows INDEX_22 directly since no constant for position 23 is declared; its value 24 still
     * points at the 25th entry, 2130969822.
     */
    public static final int STYLEABLE_14_INDEX_24 = 24;
    public static final int STYLEABLE_14_INDEX_25 = 25;
    public static final int STYLEABLE_14_INDEX_26 = 26;
    public static final int STYLEABLE_14_INDEX_27 = 27;

    /**
     * Three entries, each named by a constant.
     */
    public static final int[] STYLEABLE_15 = new int[]{2130969141, 2130969194, 2130969195};
    public static final int STYLEABLE_15_INDEX_0 = 0;
    public static final int STYLEABLE_15_INDEX_1 = 1;
    public static final int STYLEABLE_15_INDEX_2 = 2;

    /**
     * Six entries and no INDEX constants.
     */
    public static final int[] STYLEABLE_16 = new int[]{2130968804, 2130968968, 2130969007, 2130969099, 2130969609,
            2130969614};

    /**
     * Two entries; the first, 2130968671, is also the only entry of STYLEABLE_19, so index 0 reads
     * the same value from either array.
     */
    public static final int[] STYLEABLE_17 = new int[]{2130968671, 2130968672};
    public static final int STYLEABLE_17_INDEX_0 = 0;
    public static final int STYLEABLE_17_INDEX_1 = 1;

    /**
     * Seventeen entries, one eight-digit value first and sixteen ten-digit ones, with no INDEX
     * constants.
     */
    public static final int[] STYLEABLE_18 = new int[]{16842766, 2130968659, 2130968660, 2130968685, 2130968968,
            2130968984, 2130969026, 2130969027, 2130969099, 2130969111, 2130969338, 2130969505, 2130969537,
            2130969592, 2130969600, 2130969609, 2130969872};

    /**
     * A single-entry array: INDEX_0 is its only valid offset, and any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] STYLEABLE_19 = new int[]{2130968671};
    public static final int STYLEABLE_19_INDEX_0 = 0;

    /**
     * Two entries, named by constants 0 and 1.
     */
    public static final int[] STYLEABLE_20 = new int[]{2130969169, 2130969264};
    public static final int STYLEABLE_20_INDEX_0 = 0;
    public static final int STYLEABLE_20_INDEX_1 = 1;

    /**
     * Three entries, two eight-digit values and then one ten-digit value, each named by a
     * constant.
     */
    public static final int[] STYLEABLE_21 = new int[]{16843017, 16843264, 2130969083};
    public static final int STYLEABLE_21_INDEX_0 = 0;
    public static final int STYLEABLE_21_INDEX_1 = 1;
    public static final int STYLEABLE_21_INDEX_2 = 2;

    /**
     * Seven entries with no constants; they are the same values, in the same order, as positions
     * 13 to 19 of STYLEABLE_08, so position p here matches STYLEABLE_08 position p + 13, for
     * example position 0 and STYLEABLE_08_INDEX_13.
     */
    public static final int[] STYLEABLE_22 = new int[]{2130969288, 2130969289, 2130969290, 2130969447, 2130969449,
            2130969450, 2130969453};

    /**
     * Two entries and no INDEX constants.
     */
    public static final int[] STYLEABLE_23 = new int[]{2130969130, 2130969135};

    /**
     * Four consecutive values and no INDEX constants.
     */
    public static final int[] STYLEABLE_24 = new int[]{2130968650, 2130968651, 2130968652, 2130968653};

    /**
     * Six consecutive values from 2130969291 to 2130969296 and no INDEX constants.
     */
    public static final int[] STYLEABLE_25 = new int[]{2130969291, 2130969292, 2130969293, 2130969294, 2130969295,
            2130969296};

    /**
     * Six entries, two eight-digit then four consecutive ten-digit values, with a constant for
     * every position.
     */
    public static final int[] STYLEABLE_26 = new int[]{16843296, 16843916, 2130969615, 2130969616, 2130969617,
            2130969618};
    public static final int STYLEABLE_26_INDEX_0 = 0;
    public static final int STYLEABLE_26_INDEX_1 = 1;
    public static final int STYLEABLE_26_INDEX_2 = 2;
    public static final int STYLEABLE_26_INDEX_3 = 3;
    public static final int STYLEABLE_26_INDEX_4 = 4;
    public static final int STYLEABLE_26_INDEX_5 = 5;

    /**
     * Twenty-two entries with constants 0 to 21 except 17 and 18; tracing the order, those two
     * positions hold 2130969592 and 2130969600, the same pair STYLEABLE_36 lists at 0 and 1.
     */
    public static final int[] STYLEABLE_27 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968659, 2130968660, 2130968886, 2130968968, 2130969112, 2130969114, 2130969115, 2130969116,
            2130969119, 2130969120, 2130969537, 2130969592, 2130969600, 2130969665, 2130969666, 2130969834};
    public static final int STYLEABLE_27_INDEX_0 = 0;
    public static final int STYLEABLE_27_INDEX_1 = 1;
    public static final int STYLEABLE_27_INDEX_2 = 2;
    public static final int STYLEABLE_27_INDEX_3 = 3;
    public static final int STYLEABLE_27_INDEX_4 = 4;
    public static final int STYLEABLE_27_INDEX_5 = 5;
    public static final int STYLEABLE_27_INDEX_6 = 6;
    public static final int STYLEABLE_27_INDEX_7 = 7;
    public static final int STYLEABLE_27_INDEX_8 = 8;
    public static final int STYLEABLE_27_INDEX_9 = 9;
    public static final int STYLEABLE_27_INDEX_10 = 10;
    public static final int STYLEABLE_27_INDEX_11 = 11;
    public static final int STYLEABLE_27_INDEX_12 = 12;
    public static final int STYLEABLE_27_INDEX_13 = 13;
    public static final int STYLEABLE_27_INDEX_14 = 14;
    public static final int STYLEABLE_27_INDEX_15 = 15;
    public static final int STYLEABLE_27_INDEX_16 = 16;
    /**
     * Jumps from 16 to 19 because no constants for positions 17 and 18 are declared; INDEX_19
     * still points at the 20th entry, 2130969665.
     */
    public static final int STYLEABLE_27_INDEX_19 = 19;
    public static final int STYLEABLE_27_INDEX_20 = 20;
    public static final int STYLEABLE_27_INDEX_21 = 21;

    /**
     * Three entries, all named; the second and third also appear in STYLEABLE_10, at positions 4
     * and 6 there.
     */
    public static final int[] STYLEABLE_28 = new int[]{2130968749, 2130969562, 2130969622};
    public static final int STYLEABLE_28_INDEX_0 = 0;
    public static final int STYLEABLE_28_INDEX_1 = 1;
    public static final int STYLEABLE_28_INDEX_2 = 2;

    /**
     * Ten entries; the constants name positions 1 to 4 and 6 to 9 only, so positions 0 (16843277)
     * and 5 (2130969432) have no named offset.
     */
    public static final int[] STYLEABLE_29 = new int[]{16843277, 2130968911, 2130968912, 2130968913, 2130968914,
            2130969432, 2130969521, 2130969905, 2130969906, 2130969907};
    /**
     * INDEX_1 is the first constant here because no constant for position 0 is declared.
     */
    public static final int STYLEABLE_29_INDEX_1 = 1;
    public static final int STYLEABLE_29_INDEX_2 = 2;
    public static final int STYLEABLE_29_INDEX_3 = 3;
    public static final int STYLEABLE_29_INDEX_4 = 4;
    public static final int STYLEABLE_29_INDEX_6 = 6;
    public static final int STYLEABLE_29_INDEX_7 = 7;
    public static final int STYLEABLE_29_INDEX_8 = 8;
    public static final int STYLEABLE_29_INDEX_9 = 9;

    /**
     * Ten entries with a constant for each; its first four values are the same as positions 1 to 4
     * of STYLEABLE_27, though each offset here is one lower.
     */
    public static final int[] STYLEABLE_30 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969150, 2130969162,
            2130969163, 2130969170, 2130969171, 2130969175};
    public static final int STYLEABLE_30_INDEX_0 = 0;
    public static final int STYLEABLE_30_INDEX_1 = 1;
    public static final int STYLEABLE_30_INDEX_2 = 2;
    public static final int STYLEABLE_30_INDEX_3 = 3;
    public static final int STYLEABLE_30_INDEX_4 = 4;
    public static final int STYLEABLE_30_INDEX_5 = 5;
    public static final int STYLEABLE_30_INDEX_6 = 6;
    public static final int STYLEABLE_30_INDEX_7 = 7;
    public static final int STYLEABLE_30_INDEX_8 = 8;
    public static final int STYLEABLE_30_INDEX_9 = 9;

    /**
     * Thirteen entries and no INDEX constants.
     */
    public static final int[] STYLEABLE_31 = new int[]{16843237, 2130968726, 2130968751, 2130968753, 2130968754,
            2130968755, 2130968756, 2130969537, 2130969592, 2130969600, 2130969654, 2130969665, 2130969666};

    /**
     * Eleven entries with constants 0 to 10 except 5; position 5 holds 2130968721, which
     * STYLEABLE_35 names at position 0, and 2130969875 sits at position 10 here but at position 1
     * there.
     */
    public static final int[] STYLEABLE_32 = new int[]{16843015, 2130968711, 2130968714, 2130968716, 2130968717,
            2130968721, 2130968741, 2130968758, 2130968987, 2130968993, 2130969875};
    public static final int STYLEABLE_32_INDEX_0 = 0;
    public static final int STYLEABLE_32_INDEX_1 = 1;
    public static final int STYLEABLE_32_INDEX_2 = 2;
    public static final int STYLEABLE_32_INDEX_3 = 3;
    public static final int STYLEABLE_32_INDEX_4 = 4;
    public static final int STYLEABLE_32_INDEX_6 = 6;
    public static final int STYLEABLE_32_INDEX_7 = 7;
    public static final int STYLEABLE_32_INDEX_8 = 8;
    public static final int STYLEABLE_32_INDEX_9 = 9;
    public static final int STYLEABLE_32_INDEX_10 = 10;

    /**
     * Two entries and no INDEX constants.
     */
    public static final int[] STYLEABLE_33 = new int[]{2130969655, 2130969658};

    /**
     * Five entries and no INDEX constants.
     */
    public static final int[] STYLEABLE_34 = new int[]{2130968934, 2130968936, 2130968937, 2130968939, 2130969186};

    /**
     * Two entries, both also present in STYLEABLE_32, at positions 5 and 10 there, and 2130969875
     * is the only entry of STYLEABLE_55.
     */
    public static final int[] STYLEABLE_35 = new int[]{2130968721, 2130969875};
    public static final int STYLEABLE_35_INDEX_0 = 0;
    public static final int STYLEABLE_35_INDEX_1 = 1;

    /**
     * These two values recur in several arrays at differing positions: 37 and 38 in STYLEABLE_09,
     * 17 and 18 in STYLEABLE_27, 20 and 21 in STYLEABLE_08, and 8 and 9 in STYLEABLE_54, so their
     * offset is always taken from the array being read.
     */
    public static final int[] STYLEABLE_36 = new int[]{2130969592, 2130969600};
    public static final int STYLEABLE_36_INDEX_0 = 0;
    public static final int STYLEABLE_36_INDEX_1 = 1;

    /**
     * Six entries, two runs of three consecutive values, and no INDEX constants.
     */
    public static final int[] STYLEABLE_37 = new int[]{2130969798, 2130969799, 2130969800, 2130969852, 2130969853,
            2130969854};

    /**
     * Three entries, all named; it differs from STYLEABLE_39 only at position 0, so INDEX_1 and
     * INDEX_2 of either array read the same two values.
     */
    public static final int[] STYLEABLE_38 = new int[]{16843958, 16844159, 2130969263};
    public static final int STYLEABLE_38_INDEX_0 = 0;
    public static final int STYLEABLE_38_INDEX_1 = 1;
    public static final int STYLEABLE_38_INDEX_2 = 2;

    /**
     * Sorting still holds here because 16842804 is smaller than 16844159.
     */
    public static final int[] STYLEABLE_39 = new int[]{16842804, 16844159, 2130969263};
    public static final int STYLEABLE_39_INDEX_0 = 0;
    public static final int STYLEABLE_39_INDEX_1 = 1;
    public static final int STYLEABLE_39_INDEX_2 = 2;

    /**
     * Two entries and no INDEX constants.
     */
    public static final int[] STYLEABLE_40 = new int[]{2130968792, 2130969179};

    /**
     * Five entries and no INDEX constants.
     */
    public static final int[] STYLEABLE_41 = new int[]{2130969284, 2130969286, 2130969425, 2130969674, 2130969820};

    /**
     * Five entries, three eight-digit values then two ten-digit ones, with no INDEX constants.
     */
    public static final int[] STYLEABLE_42 = new int[]{16843093, 16843097, 16843173, 2130969287, 2130969592};

    /**
     * Sixteen entries and no INDEX constants.
     */
    public static final int[] STYLEABLE_43 = new int[]{2130968659, 2130968968, 2130969148, 2130969149, 2130969154,
            2130969155, 2130969159, 2130969160, 2130969161, 2130969173, 2130969174, 2130969175, 2130969184,
            2130969360, 2130969572, 2130969590};

    /**
     * Five entries and no INDEX constants.
     */
    public static final int[] STYLEABLE_44 = new int[]{2130969092, 2130969157, 2130969362, 2130969447, 2130969453};

    /**
     * Thirty-five entries, four eight-digit values first, with no INDEX constants; as with every
     * array declared final here, only the reference is fixed, so its elements can still be written
     * and any write would be seen by every reader.
     */
    public static final int[] STYLEABLE_45 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968688,
            2130968936, 2130968937, 2130968957, 2130968968, 2130969092, 2130969149, 2130969151, 2130969153,
            2130969154, 2130969155, 2130969156, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165,
            2130969166, 2130969167, 2130969168, 2130969172, 2130969175, 2130969176, 2130969360, 2130969592,
            2130969600, 2130969668, 2130969669, 2130969670, 2130969671, 2130969843};

    /**
     * One entry, so INDEX_0 is the only valid offset.
     */
    public static final int[] STYLEABLE_46 = new int[]{2130969319};
    public static final int STYLEABLE_46_INDEX_0 = 0;

    /**
     * Two entries and no INDEX constants.
     */
    public static final int[] STYLEABLE_47 = new int[]{2130969367, 2130969877};

    /**
     * A single entry and no INDEX constant.
     */
    public static final int[] STYLEABLE_48 = new int[]{2130969140};

    /**
     * One entry, so INDEX_0 is the only valid offset.
     */
    public static final int[] STYLEABLE_49 = new int[]{2130968678};
    public static final int STYLEABLE_49_INDEX_0 = 0;

    /**
     * Ten ascending entries, each named by a constant.
     */
    public static final int[] STYLEABLE_50 = new int[]{2130968881, 2130968882, 2130968883, 2130968884, 2130968885,
            2130968887, 2130968888, 2130968889, 2130968890, 2130968891};
    public static final int STYLEABLE_50_INDEX_0 = 0;
    public static final int STYLEABLE_50_INDEX_1 = 1;
    public static final int STYLEABLE_50_INDEX_2 = 2;
    public static final int STYLEABLE_50_INDEX_3 = 3;
    public static final int STYLEABLE_50_INDEX_4 = 4;
    public static final int STYLEABLE_50_INDEX_5 = 5;
    public static final int STYLEABLE_50_INDEX_6 = 6;
    public static final int STYLEABLE_50_INDEX_7 = 7;
    public static final int STYLEABLE_50_INDEX_8 = 8;
    public static final int STYLEABLE_50_INDEX_9 = 9;

    /**
     * Eleven entries and no INDEX constants.
     */
    public static final int[] STYLEABLE_51 = new int[]{2130968870, 2130968871, 2130968872, 2130968873, 2130968874,
            2130968875, 2130968876, 2130969592, 2130969600, 2130969665, 2130969666};

    /**
     * Twenty-two entries, five eight-digit values first, with no INDEX constants.
     */
    public static final int[] STYLEABLE_52 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969090,
            2130969091, 2130969182, 2130969183, 2130969795, 2130969797, 2130969804, 2130969805, 2130969806,
            2130969810, 2130969811, 2130969812, 2130969816, 2130969848, 2130969849, 2130969850, 2130969856};

    /**
     * Three consecutive values and no INDEX constants.
     */
    public static final int[] STYLEABLE_53 = new int[]{2130969625, 2130969626, 2130969627};

    /**
     * Ten entries with a constant for every position; the shared pair 2130969592 and 2130969600
     * sits last, at positions 8 and 9.
     */
    public static final int[] STYLEABLE_54 = new int[]{16843039, 2130968613, 2130968633, 2130968655, 2130968659,
            2130968660, 2130968968, 2130969334, 2130969592, 2130969600};
    public static final int STYLEABLE_54_INDEX_0 = 0;
    public static final int STYLEABLE_54_INDEX_1 = 1;
    public static final int STYLEABLE_54_INDEX_2 = 2;
    public static final int STYLEABLE_54_INDEX_3 = 3;
    public static final int STYLEABLE_54_INDEX_4 = 4;
    public static final int STYLEABLE_54_INDEX_5 = 5;
    public static final int STYLEABLE_54_INDEX_6 = 6;
    public static final int STYLEABLE_54_INDEX_7 = 7;
    public static final int STYLEABLE_54_INDEX_8 = 8;
    public static final int STYLEABLE_54_INDEX_9 = 9;

    /**
     * A single entry and no INDEX constant.
     */
    public static final int[] STYLEABLE_55 = new int[]{2130969875};

    /**
     * Three entries, all eight-digit values, with no INDEX constants.
     */
    public static final int[] STYLEABLE_56 = new int[]{16842754, 16842994, 16843087};

    /**
     * Twenty-nine entries, all named by constants 0 to 28; the long consecutive run from
     * 2130969695 has a few values left out near its end, so offsets past that point no longer
     * follow value minus first value.
     */
    public static final int[] STYLEABLE_57 = new int[]{2130969582, 2130969583, 2130969584, 2130969695, 2130969696,
            2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704,
            2130969705, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712,
            2130969713, 2130969714, 2130969715, 2130969716, 2130969718, 2130969720, 2130969721, 2130969722};
    public static final int STYLEABLE_57_INDEX_0 = 0;
    public static final int STYLEABLE_57_INDEX_1 = 1;
    public static final int STYLEABLE_57_INDEX_2 = 2;
    public static final int STYLEABLE_57_INDEX_3 = 3;
    public static final int STYLEABLE_57_INDEX_4 = 4;
    public static final int STYLEABLE_57_INDEX_5 = 5;
    public static final int STYLEABLE_57_INDEX_6 = 6;
    public static final int STYLEABLE_57_INDEX_7 = 7;
    public static final int STYLEABLE_57_INDEX_8 = 8;
    public static final int STYLEABLE_57_INDEX_9 = 9;
    public static final int STYLEABLE_57_INDEX_10 = 10;
    public static final int STYLEABLE_57_INDEX_11 = 11;
    public static final int STYLEABLE_57_INDEX_12 = 12;
    public static final int STYLEABLE_57_INDEX_13 = 13;
    public static final int STYLEABLE_57_INDEX_14 = 14;
    public static final int STYLEABLE_57_INDEX_15 = 15;
    public static final int STYLEABLE_57_INDEX_16 = 16;
    public static final int STYLEABLE_57_INDEX_17 = 17;
    public static final int STYLEABLE_57_INDEX_18 = 18;
    public static final int STYLEABLE_57_INDEX_19 = 19;
    public static final int STYLEABLE_57_INDEX_20 = 20;
    public static final int STYLEABLE_57_INDEX_21 = 21;
    public static final int STYLEABLE_57_INDEX_22 = 22;
    public static final int STYLEABLE_57_INDEX_23 = 23;
    public static final int STYLEABLE_57_INDEX_24 = 24;
    public static final int STYLEABLE_57_INDEX_25 = 25;
    public static final int STYLEABLE_57_INDEX_26 = 26;
    public static final int STYLEABLE_57_INDEX_27 = 27;
    public static final int STYLEABLE_57_INDEX_28 = 28;

    /**
     * One entry, so INDEX_0 is the only valid offset.
     */
    public static final int[] STYLEABLE_58 = new int[]{2130969777};
    public static final int STYLEABLE_58_INDEX_0 = 0;

    /**
     * Sixty-seven entries, seven eight-digit values first. Tracing the order, 2130969592 and
     * 2130969600 sit at positions 57 and 58, the only positions between 0 and 66 that no constant
     * names.
     */
    public static final int[] STYLEABLE_59 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
            16843098, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699,
            2130968700, 2130968701, 2130968702, 2130968703, 2130968892, 2130968893, 2130968894, 2130968895,
            2130968896, 2130968897, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981,
            2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968994, 2130968995, 2130968998,
            2130969094, 2130969095, 2130969096, 2130969097, 2130969102, 2130969103, 2130969104, 2130969105,
            2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969472, 2130969473, 2130969474,
            2130969501, 2130969502, 2130969503, 2130969592, 2130969600, 2130969646, 2130969647, 2130969648,
            2130969649, 2130969650, 2130969678, 2130969679, 2130969680};
    public static final int STYLEABLE_59_INDEX_0 = 0;
    public static final int STYLEABLE_59_INDEX_1 = 1;
    public static final int STYLEABLE_59_INDEX_2 = 2;
    public static final int STYLEABLE_59_INDEX_3 = 3;
    public static final int STYLEABLE_59_INDEX_4 = 4;
    public static final int STYLEABLE_59_INDEX_5 = 5;
    public static final int STYLEABLE_59_INDEX_6 = 6;
    public static final int STYLEABLE_59_INDEX_7 = 7;
    public static final int STYLEABLE_59_INDEX_8 = 8;
    public static final int STYLEABLE_59_INDEX_9 = 9;
    public static final int STYLEABLE_59_INDEX_10 = 10;
    public static final int STYLEABLE_59_INDEX_11 = 11;
    public static final int STYLEABLE_59_INDEX_12 = 12;
    public static final int STYLEABLE_59_INDEX_13 = 13;
    public static final int STYLEABLE_59_INDEX_14 = 14;
    public static final int STYLEABLE_59_INDEX_15 = 15;
    public static final int STYLEABLE_59_INDEX_16 = 16;
    public static final int STYLEABLE_59_INDEX_17 = 17;
    public static final int STYLEABLE_59_INDEX_18 = 18;
    public static final int STYLEABLE_59_INDEX_19 = 19;
    public static final int STYLEABLE_59_INDEX_20 = 20;
    public static final int STYLEABLE_59_INDEX_21 = 21;
    public static final int STYLEABLE_59_INDEX_22 = 22;
    public static final int STYLEABLE_59_INDEX_23 = 23;
    public static final int STYLEABLE_59_INDEX_24 = 24;
    public static final int STYLEABLE_59_INDEX_25 = 25;
    public static final int STYLEABLE_59_INDEX_26 = 26;
    public static final int STYLEABLE_59_INDEX_27 = 27;
    public static final int STYLEABLE_59_INDEX_28 = 28;
    public static final int STYLEABLE_59_INDEX_29 = 29;
    public static final int STYLEABLE_59_INDEX_30 = 30;
    public static final int STYLEABLE_59_INDEX_31 = 31;
    public static final int STYLEABLE_59_INDEX_32 = 32;
    public static final int STYLEABLE_59_INDEX_33 = 33;
    public static final int STYLEABLE_59_INDEX_34 = 34;
    public static final int STYLEABLE_59_INDEX_35 = 35;
    public static final int STYLEABLE_59_INDEX_36 = 36;
    public static final int STYLEABLE_59_INDEX_37 = 37;
    public static final int STYLEABLE_59_INDEX_38 = 38;
    public static final int STYLEABLE_59_INDEX_39 = 39;
    public static final int STYLEABLE_59_INDEX_40 = 40;
    public static final int STYLEABLE_59_INDEX_41 = 41;
    public static final int STYLEABLE_59_INDEX_42 = 42;
    public static final int STYLEABLE_59_INDEX_43 = 43;
    public static final int STYLEABLE_59_INDEX_44 = 44;
    public static final int STYLEABLE_59_INDEX_45 = 45;
    public static final int STYLEABLE_59_INDEX_46 = 46;
    public static final int STYLEABLE_59_INDEX_47 = 47;
    public static final int STYLEABLE_59_INDEX_48 = 48;
    public static final int STYLEABLE_59_INDEX_49 = 49;
    public static final int STYLEABLE_59_INDEX_50 = 50;
    public static final int STYLEABLE_59_INDEX_51 = 51;
    public static final int STYLEABLE_59_INDEX_52 = 52;
    public static final int STYLEABLE_59_INDEX_53 = 53;
    public static final int STYLEABLE_59_INDEX_54 = 54;
    public static final int STYLEABLE_59_INDEX_55 = 55;
    public static final int STYLEABLE_59_INDEX_56 = 56;
    /**
     * Jumps from 56 to 59 because no constants for positions 57 and 58 are declared; INDEX_59
     * still points at the 60th entry, 2130969646.
     */
    public static final int STYLEABLE_59_INDEX_59 = 59;
    public static final int STYLEABLE_59_INDEX_60 = 60;
    public static final int STYLEABLE_59_INDEX_61 = 61;
    public static final int STYLEABLE_59_INDEX_62 = 62;
    public static final int STYLEABLE_59_INDEX_63 = 63;
    public static final int STYLEABLE_59_INDEX_64 = 64;
    public static final int STYLEABLE_59_INDEX_65 = 65;
    public static final int STYLEABLE_59_INDEX_66 = 66;

    /**
     * Three entries, each named by a constant.
     */
    public static final int[] STYLEABLE_60 = new int[]{16842804, 2130968982, 2130968983};
    public static final int STYLEABLE_60_INDEX_0 = 0;
    public static final int STYLEABLE_60_INDEX_1 = 1;
    public static final int STYLEABLE_60_INDEX_2 = 2;

    /**
     * Eight entries, seven eight-digit values and then one ten-digit value, with no INDEX
     * constants.
     */
    public static final int[] STYLEABLE_61 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
            16843087, 2130968659};

    /**
     * The class is abstract, so this public constructor can only run through a subclass; it sets
     * nothing, since every member of the class is static.
     */
    public ResourceIds() {
    }
}
