/*
 * Holds a flat table of public static final int values and int arrays with no methods, read by
 * other code through static access. The int fields are compile-time constants between 0 and 154,
 * and many names share a value. Every array lists its entries in strictly ascending order, and
 * where an array mixes eight-digit and ten-digit numbers the eight-digit ones come first. Arrays
 * range from empty to 155 entries and often repeat the same numbers, but each is its own object,
 * built when the class initializes.
 */
package app.resources;

/**
 * Being abstract only stops direct instantiation; reading one of the int constants does not run
 * class initialization, but the first access to any array does, and that builds every array at
 * once.
 */
public abstract class StyleableResIds {

    /**
     * resA shares 0 with resH, resK0, resC2, resD3, resI1 and other names; each is its own
     * literal, so editing one leaves the rest unchanged, and code compiled against the old value
     * keeps it until recompiled.
     */
    public static final int resA = 0;

    /**
     * resA0 through resG0 step by one from 9 to 15; resH0 then jumps to 18, while 16 and 17 sit
     * under resN0 and resA4.
     */
    public static final int resA0 = 9;

    /**
     * resA1 to resF1 count 3 to 8, and resA3 and resB3 repeat 3 and 4 from this run under other
     * names.
     */
    public static final int resA1 = 3;

    public static final int resA3 = 3;

    /**
     * The names ending in 4 climb from 17 at resA4 to 31 at resN4, missing only 28 between resK4
     * (27) and resL4 (29); no resO4 exists, and resP4 restarts at 0.
     */
    public static final int resA4 = 17;

    /**
     * resA is 0 and resB is 2, so this first bare-letter run skips 1, then continues 3, 4, 5
     * through resE.
     */
    public static final int resB = 2;

    public static final int resB0 = 10;

    public static final int resB1 = 4;

    public static final int resB3 = 4;

    public static final int resB4 = 18;

    public static final int resC = 3;

    public static final int resC0 = 11;

    public static final int resC1 = 5;

    /**
     * The names ending in 2 begin here at 0 and rise by one to 13 at resP2, then skip 14 (resQ2 is
     * 15) and later 24 and 25 (resY2 is 23, resZ2 is 26).
     */
    public static final int resC2 = 0;

    public static final int resC4 = 19;

    public static final int resD = 4;

    public static final int resD0 = 12;

    public static final int resD1 = 6;

    public static final int resD2 = 1;

    /**
     * After resA3 and resB3, the names ending in 3 restart at 0 here and count up to 14 at resQ3,
     * skipping 6 (resI3 is 5, resJ3 is 7); there is no resR3.
     */
    public static final int resD3 = 0;

    public static final int resD4 = 20;

    public static final int resE = 5;

    public static final int resE0 = 13;

    public static final int resE1 = 7;

    public static final int resE2 = 2;

    public static final int resE3 = 1;

    public static final int resE4 = 21;

    public static final int resF0 = 14;

    public static final int resF1 = 8;

    public static final int resF2 = 3;

    public static final int resF3 = 2;

    public static final int resF4 = 22;

    public static final int resG0 = 15;

    public static final int resG2 = 4;

    public static final int resG3 = 3;

    public static final int resG4 = 23;

    /**
     * resH restarts the bare-letter run at 0, which then reads 1, 2, 4, 5, 6, 8, 9 through resO,
     * leaving out 3 and 7.
     */
    public static final int resH = 0;

    public static final int resH0 = 18;

    public static final int resH2 = 5;

    public static final int resH3 = 4;

    public static final int resH4 = 24;

    public static final int resI = 1;

    public static final int resI0 = 19;

    /**
     * A second run of names ending in 1 starts at 0 here, and that suffix drops back to 0 again at
     * resM1 and resT1.
     */
    public static final int resI1 = 0;

    public static final int resI2 = 6;

    public static final int resI3 = 5;

    public static final int resI4 = 25;

    public static final int resJ = 2;

    public static final int resJ1 = 1;

    public static final int resJ2 = 7;

    public static final int resJ3 = 7;

    public static final int resJ4 = 26;

    /**
     * resK0 and resL0 restart the names ending in 0 at 0 and 1, after which resM0 is 8 and resN0
     * is 16, so this suffix does not rise steadily from name to name.
     */
    public static final int resK = 4;

    public static final int resK0 = 0;

    public static final int resK2 = 8;

    public static final int resK3 = 8;

    public static final int resK4 = 27;

    public static final int resL = 5;

    public static final int resL0 = 1;

    public static final int resL2 = 9;

    public static final int resL3 = 9;

    public static final int resL4 = 29;

    public static final int resM = 6;

    public static final int resM0 = 8;

    public static final int resM1 = 0;

    public static final int resM2 = 10;

    public static final int resM3 = 10;

    public static final int resM4 = 30;

    public static final int resN = 8;

    public static final int resN0 = 16;

    public static final int resN1 = 1;

    public static final int resN2 = 11;

    public static final int resN3 = 11;

    public static final int resN4 = 31;

    public static final int resO = 9;

    /**
     * resO0, resP0, resQ0 and resR0 read 24, 26, 86 and 102, spaced widely apart before the run
     * that starts at resS0.
     */
    public static final int resO0 = 24;

    public static final int resO1 = 2;

    public static final int resO2 = 12;

    public static final int resO3 = 12;

    public static final int resP0 = 26;

    public static final int resP1 = 3;

    public static final int resP2 = 13;

    public static final int resP3 = 13;

    public static final int resP4 = 0;

    public static final int resQ0 = 86;

    public static final int resQ1 = 4;

    public static final int resQ2 = 15;

    public static final int resQ3 = 14;

    public static final int resQ4 = 1;

    /**
     * resR to resU count 0 to 3, and resW to resZ repeat the same four numbers, so for example
     * resR and resW both equal 0, and resU and resZ both equal 3.
     */
    public static final int resR = 0;

    public static final int resR0 = 102;

    public static final int resR1 = 5;

    public static final int resR2 = 16;

    public static final int resR4 = 3;

    public static final int resS = 1;

    /**
     * Eight names ending in 0 (resS0 to resZ0), then resLowerA1, resLowerB1 and resLowerC1, form
     * an unbroken run from 144 to 154; 154 is the largest int constant here, and only styleableJ0,
     * with 155 entries, is longer than 32 entries.
     */
    public static final int resS0 = 144;

    public static final int resS2 = 17;

    public static final int resS3 = 0;

    public static final int resS4 = 4;

    public static final int resT = 2;

    public static final int resT0 = 145;

    public static final int resT1 = 0;

    public static final int resT2 = 18;

    public static final int resT3 = 1;

    public static final int resT4 = 6;

    public static final int resU = 3;

    public static final int resU0 = 146;

    public static final int resU1 = 1;

    public static final int resU2 = 19;

    public static final int resU3 = 2;

    public static final int resU4 = 7;

    public static final int resV0 = 147;

    public static final int resV1 = 2;

    public static final int resV2 = 20;

    public static final int resV3 = 3;

    public static final int resV4 = 8;

    public static final int resW = 0;

    public static final int resW0 = 148;

    public static final int resW1 = 3;

    public static final int resW2 = 21;

    public static final int resW3 = 4;

    public static final int resX = 1;

    public static final int resX0 = 149;

    public static final int resX1 = 4;

    public static final int resX2 = 22;

    public static final int resX3 = 5;

    /**
     * Names ending in 4 restart at 0 again here: resX4, resY4 and resZ4 give 0, 1 and 2, much as
     * resP4 and resQ4 gave 0 and 1, while resLowerA4 climbs again from 8.
     */
    public static final int resX4 = 0;

    public static final int resY = 2;

    public static final int resY0 = 150;

    public static final int resY1 = 5;

    public static final int resY2 = 23;

    public static final int resY3 = 6;

    public static final int resY4 = 1;

    public static final int resZ = 3;

    public static final int resZ0 = 151;

    public static final int resZ1 = 6;

    public static final int resZ2 = 26;

    public static final int resZ3 = 7;

    public static final int resZ4 = 2;

    /**
     * resLowerA0 to resLowerI0 count 4 to 12; resLowerK0 restarts at 0 and resLowerS0 at 1, so
     * resLowerA0, resLowerO0 and resLowerV0 all hold 4.
     */
    public static final int resLowerA0 = 4;

    /**
     * resLowerA1 carries on the run that started at 144, not the small ending-1 values, which
     * resume at resLowerE1 = 0.
     */
    public static final int resLowerA1 = 152;

    public static final int resLowerA2 = 7;

    /**
     * resLowerA3 is 27, far from the other lowercase names ending in 3, which restart at 0 with
     * resLowerC3 and again at resLowerF3 and resLowerY3.
     */
    public static final int resLowerA3 = 27;

    /**
     * resLowerA4 to resLowerH4 read 8 to 15, and after resLowerJ4 restarts at 0, resLowerR4 to
     * resLowerY4 read the same 8 to 15 again; there is no resLowerI4.
     */
    public static final int resLowerA4 = 8;

    public static final int resLowerB0 = 5;

    public static final int resLowerB1 = 153;

    public static final int resLowerB2 = 8;

    public static final int resLowerB4 = 9;

    /**
     * Only three names end in 5: resLowerB5, resLowerC5 and resLowerD5, holding 0, 1 and 2.
     */
    public static final int resLowerB5 = 0;

    /**
     * Lowercase bare-letter names run 0 to 3, then grow with gaps (7, 9, 10, 12 and on up to 28 at
     * resLowerT), before resLowerV and resLowerX both drop back to 0.
     */
    public static final int resLowerC = 0;

    public static final int resLowerC0 = 6;

    public static final int resLowerC1 = 154;

    public static final int resLowerC2 = 9;

    public static final int resLowerC3 = 0;

    public static final int resLowerC4 = 10;

    public static final int resLowerC5 = 1;

    public static final int resLowerD = 1;

    public static final int resLowerD0 = 7;

    public static final int resLowerD2 = 10;

    public static final int resLowerD3 = 1;

    public static final int resLowerD4 = 11;

    public static final int resLowerD5 = 2;

    public static final int resLowerE = 2;

    public static final int resLowerE0 = 8;

    public static final int resLowerE1 = 0;

    public static final int resLowerE2 = 11;

    public static final int resLowerE4 = 12;

    public static final int resLowerF = 3;

    public static final int resLowerF0 = 9;

    public static final int resLowerF2 = 12;

    public static final int resLowerF3 = 0;

    public static final int resLowerF4 = 13;

    public static final int resLowerG = 7;

    public static final int resLowerG0 = 10;

    public static final int resLowerG1 = 0;

    public static final int resLowerG2 = 13;

    public static final int resLowerG3 = 1;

    public static final int resLowerG4 = 14;

    public static final int resLowerH = 9;

    public static final int resLowerH0 = 11;

    public static final int resLowerH1 = 1;

    public static final int resLowerH2 = 14;

    public static final int resLowerH3 = 2;

    public static final int resLowerH4 = 15;

    public static final int resLowerI = 10;

    public static final int resLowerI0 = 12;

    public static final int resLowerI1 = 2;

    public static final int resLowerI2 = 15;

    public static final int resLowerI3 = 3;

    public static final int resLowerJ = 12;

    public static final int resLowerJ1 = 3;

    public static final int resLowerJ2 = 16;

    public static final int resLowerJ3 = 4;

    public static final int resLowerJ4 = 0;

    public static final int resLowerK = 13;

    public static final int resLowerK0 = 0;

    public static final int resLowerK1 = 4;

    public static final int resLowerK2 = 17;

    public static final int resLowerK3 = 5;

    public static final int resLowerK4 = 1;

    public static final int resLowerL = 14;

    public static final int resLowerL0 = 1;

    public static final int resLowerL1 = 5;

    public static final int resLowerL2 = 18;

    public static final int resLowerL3 = 6;

    public static final int resLowerL4 = 2;

    public static final int resLowerM = 15;

    public static final int resLowerM0 = 2;

    public static final int resLowerM1 = 6;

    public static final int resLowerM2 = 19;

    public static final int resLowerM3 = 7;

    public static final int resLowerM4 = 3;

    public static final int resLowerN = 17;

    public static final int resLowerN0 = 3;

    public static final int resLowerN1 = 7;

    public static final int resLowerN2 = 20;

    public static final int resLowerN3 = 8;

    public static final int resLowerN4 = 4;

    public static final int resLowerO = 20;

    public static final int resLowerO0 = 4;

    public static final int resLowerO2 = 21;

    public static final int resLowerO3 = 9;

    public static final int resLowerO4 = 5;

    public static final int resLowerP = 22;

    public static final int resLowerP0 = 5;

    public static final int resLowerP1 = 0;

    public static final int resLowerP2 = 22;

    public static final int resLowerP3 = 10;

    public static final int resLowerP4 = 6;

    public static final int resLowerQ = 25;

    public static final int resLowerQ0 = 6;

    public static final int resLowerQ1 = 1;

    public static final int resLowerQ3 = 11;

    public static final int resLowerQ4 = 7;

    public static final int resLowerR = 26;

    public static final int resLowerR1 = 2;

    /**
     * resLowerR2 breaks the lowercase ending-2 run, which rose by one from 7 at resLowerA2 to 22
     * at resLowerP2; from here the values read 1, 5, 7, 8, then 0, 2, 3, 4 from resLowerW2 to
     * resLowerZ2.
     */
    public static final int resLowerR2 = 1;

    public static final int resLowerR3 = 12;

    public static final int resLowerR4 = 8;

    public static final int resLowerS = 27;

    public static final int resLowerS0 = 1;

    public static final int resLowerS1 = 3;

    public static final int resLowerS2 = 5;

    public static final int resLowerS3 = 13;

    public static final int resLowerS4 = 9;

    public static final int resLowerT = 28;

    public static final int resLowerT0 = 2;

    public static final int resLowerT2 = 7;

    public static final int resLowerT3 = 14;

    public static final int resLowerT4 = 10;

    public static final int resLowerU0 = 3;

    public static final int resLowerU2 = 8;

    public static final int resLowerU3 = 15;

    public static final int resLowerU4 = 11;

    /**
     * resLowerV, resLowerX and resLowerC all hold 0, so a switch over these constants would be
     * rejected for duplicate case labels.
     */
    public static final int resLowerV = 0;

    public static final int resLowerV0 = 4;

    public static final int resLowerV3 = 16;

    public static final int resLowerV4 = 12;

    public static final int resLowerW0 = 5;

    public static final int resLowerW2 = 0;

    public static final int resLowerW4 = 13;

    public static final int resLowerX = 0;

    public static final int resLowerX0 = 6;

    public static final int resLowerX1 = 0;

    public static final int resLowerX2 = 2;

    public static final int resLowerX4 = 14;

    public static final int resLowerY0 = 7;

    public static final int resLowerY1 = 1;

    public static final int resLowerY2 = 3;

    public static final int resLowerY3 = 0;

    public static final int resLowerY4 = 15;

    public static final int resLowerZ0 = 8;

    public static final int resLowerZ1 = 2;

    public static final int resLowerZ2 = 4;

    public static final int resLowerZ3 = 2;

    public static final int resLowerZ4 = 16;

    /**
     * Seventeen entries at positions 0 to 16: fourteen eight-digit values followed by three
     * ten-digit ones, all ascending. Inserting a value shifts the position of every later entry.
     */
    public static final int[] styleableLowerA = new int[] {
        16842858,
        16842868,
        16843003,
        16843004,
        16843005,
        16843006,
        16843007,
        16843008,
        16843009,
        16843051,
        16843302,
        16843313,
        16843573,
        16843767,
        2130968941,
        2130968942,
        2130969274,
    };

    /**
     * Twenty-nine ten-digit entries at positions 0 to 28. The same number can sit at different
     * positions in different arrays: 2130968864 is at 3 here but at 6 in styleableI4, and
     * 2130969481 is at 22 here, at 4 in styleableX3 and at 18 in styleableI4.
     */
    public static final int[] styleableLowerB = new int[] {
        2130968648,
        2130968657,
        2130968658,
        2130968864,
        2130968865,
        2130968866,
        2130968867,
        2130968868,
        2130968869,
        2130968907,
        2130968932,
        2130968933,
        2130968968,
        2130969093,
        2130969100,
        2130969106,
        2130969107,
        2130969112,
        2130969131,
        2130969158,
        2130969283,
        2130969426,
        2130969481,
        2130969508,
        2130969509,
        2130969673,
        2130969677,
        2130969819,
        2130969833,
    };

    /**
     * Its only value is also the first entry of styleableG1.
     */
    public static final int[] styleableLowerU = new int[] {
        16842931,
    };

    /**
     * Its only value, 16843071, also sits at position 11 of styleableB2 and at position 3 of
     * styleableO4.
     */
    public static final int[] styleableLowerW = new int[] {
        16843071,
    };

    /**
     * Empty: its length is 0, a loop over it runs no times, and reading position 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleableLowerY = new int[] {
    };

    /**
     * Six entries; all but 2130968801 also appear in styleableLowerB, at the same positions 0 and
     * 1 but at different later ones (2130969093 is at 3 here and at 13 there).
     */
    public static final int[] styleableLowerZ = new int[] {
        2130968648,
        2130968657,
        2130968801,
        2130969093,
        2130969677,
        2130969833,
    };

    /**
     * Two ten-digit entries, at positions 0 and 1.
     */
    public static final int[] styleableF = new int[] {
        2130968996,
        2130969138,
    };

    /**
     * Ten entries: one eight-digit value, then nine ten-digit ones; that first value is also at
     * position 1 of styleableA5.
     */
    public static final int[] styleableG = new int[] {
        16842994,
        2130968715,
        2130968718,
        2130969110,
        2130969271,
        2130969272,
        2130969422,
        2130969512,
        2130969613,
        2130969619,
    };

    /**
     * Empty like styleableLowerY, yet each new int[] expression makes its own object, so the two
     * compare unequal with == even though both have length 0.
     */
    public static final int[] styleableP = new int[] {
    };

    /**
     * Four entries at positions 0 to 3, with one eight-digit value first.
     */
    public static final int[] styleableQ = new int[] {
        16843033,
        2130969643,
        2130969817,
        2130969818,
    };

    /**
     * Thirteen entries: five eight-digit values, then eight ten-digit ones; its first value also
     * sits at position 2 of styleableC3.
     */
    public static final int[] styleableV = new int[] {
        16843074,
        16843075,
        16843852,
        16843889,
        16843890,
        2130969576,
        2130969585,
        2130969586,
        2130969587,
        2130969813,
        2130969814,
        2130969815,
        2130969873,
    };

    /**
     * Seven eight-digit entries; position 0 holds the same number as position 0 of
     * styleableLowerR0.
     */
    public static final int[] styleableLowerJ0 = new int[] {
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667,
    };

    /**
     * Twenty-two entries: one eight-digit value, then twenty-one ten-digit ones. 2130969071,
     * 2130969080, 2130969727 and 2130969782 sit at positions 16, 17, 20 and 21 here, and they are
     * also the last four entries of styleableR3, at positions 12 to 15 there.
     */
    public static final int[] styleableLowerR0 = new int[] {
        16842804,
        2130968642,
        2130968643,
        2130968644,
        2130968645,
        2130968646,
        2130968947,
        2130968948,
        2130968949,
        2130968950,
        2130968952,
        2130968953,
        2130968954,
        2130968955,
        2130968972,
        2130969035,
        2130969071,
        2130969080,
        2130969185,
        2130969263,
        2130969727,
        2130969782,
    };

    /**
     * The longest array: 155 entries at positions 0 to 154, with thirteen eight-digit values
     * followed by 142 ten-digit ones. Position 8 holds the value that also opens styleableQ2, and
     * 2130969106 appears here as well as at position 15 of styleableLowerB.
     */
    public static final int[] styleableJ0 = new int[] {
        16842803,
        16842839,
        16842852,
        16842853,
        16842871,
        16842872,
        16842873,
        16842874,
        16842926,
        16843279,
        16843399,
        16843400,
        16843401,
        2130968578,
        2130968579,
        2130968580,
        2130968581,
        2130968582,
        2130968583,
        2130968584,
        2130968585,
        2130968586,
        2130968587,
        2130968588,
        2130968589,
        2130968590,
        2130968592,
        2130968593,
        2130968594,
        2130968595,
        2130968596,
        2130968597,
        2130968598,
        2130968599,
        2130968600,
        2130968601,
        2130968602,
        2130968603,
        2130968604,
        2130968605,
        2130968606,
        2130968607,
        2130968608,
        2130968609,
        2130968610,
        2130968611,
        2130968616,
        2130968619,
        2130968620,
        2130968621,
        2130968622,
        2130968641,
        2130968686,
        2130968705,
        2130968706,
        2130968707,
        2130968708,
        2130968709,
        2130968710,
        2130968712,
        2130968719,
        2130968720,
        2130968748,
        2130968759,
        2130968814,
        2130968815,
        2130968816,
        2130968818,
        2130968819,
        2130968820,
        2130968821,
        2130968839,
        2130968841,
        2130968851,
        2130968879,
        2130968923,
        2130968928,
        2130968929,
        2130968935,
        2130968940,
        2130968959,
        2130968960,
        2130968964,
        2130968965,
        2130968967,
        2130969106,
        2130969124,
        2130969125,
        2130969266,
        2130969267,
        2130969268,
        2130969269,
        2130969270,
        2130969273,
        2130969275,
        2130969276,
        2130969277,
        2130969278,
        2130969279,
        2130969280,
        2130969281,
        2130969282,
        2130969454,
        2130969455,
        2130969456,
        2130969480,
        2130969482,
        2130969507,
        2130969510,
        2130969511,
        2130969513,
        2130969520,
        2130969522,
        2130969523,
        2130969524,
        2130969541,
        2130969549,
        2130969550,
        2130969551,
        2130969552,
        2130969558,
        2130969560,
        2130969561,
        2130969565,
        2130969579,
        2130969630,
        2130969632,
        2130969685,
        2130969691,
        2130969750,
        2130969752,
        2130969753,
        2130969754,
        2130969756,
        2130969757,
        2130969758,
        2130969759,
        2130969770,
        2130969771,
        2130969793,
        2130969836,
        2130969837,
        2130969839,
        2130969840,
        2130969880,
        2130969895,
        2130969896,
        2130969897,
        2130969898,
        2130969899,
        2130969900,
        2130969901,
        2130969902,
        2130969903,
        2130969904,
    };

    /**
     * A single ten-digit entry at position 0.
     */
    public static final int[] styleableD1 = new int[] {
        2130968626,
    };

    /**
     * Eight entries, four of each digit length; its first value is also at position 3 of
     * styleableS1.
     */
    public static final int[] styleableF1 = new int[] {
        16843014,
        16843016,
        16843943,
        16843944,
        2130968744,
        2130968745,
        2130968746,
        2130968747,
    };

    /**
     * Four entries: one eight-digit value, then three ten-digit ones.
     */
    public static final int[] styleableO1 = new int[] {
        16843015,
        2130968711,
        2130968721,
        2130968722,
    };

    /**
     * Eight ten-digit entries at positions 0 to 7, with none of the eight-digit form.
     */
    public static final int[] styleableT1 = new int[] {
        2130968637,
        2130968638,
        2130968667,
        2130968813,
        2130968951,
        2130969086,
        2130969629,
        2130969794,
    };

    /**
     * Six eight-digit entries; the first, 16842927, also opens styleableW1 and styleableI4.
     */
    public static final int[] styleableU1 = new int[] {
        16842927,
        16843028,
        16843029,
        16843030,
        16843031,
        16843032,
    };

    public static final int[] styleableV1 = new int[] {
        2130969132,
    };

    /**
     * Nine entries: five eight-digit values, then four ten-digit ones. 2130968933, at position 5,
     * is also at position 11 of styleableLowerB.
     */
    public static final int[] styleableW1 = new int[] {
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130968933,
        2130968938,
        2130969342,
        2130969608,
    };

    /**
     * Four eight-digit entries; position 0 matches the only value of styleableLowerU.
     */
    public static final int[] styleableG1 = new int[] {
        16842931,
        16842996,
        16842997,
        16843137,
    };

    public static final int[] styleableH1 = new int[] {
        16843436,
        16843437,
    };

    /**
     * Seven eight-digit entries; position 0 also opens styleableX3.
     */
    public static final int[] styleableK1 = new int[] {
        16842930,
        16843049,
        16843050,
        16843310,
        16843311,
        16843458,
        16843459,
    };

    /**
     * Six eight-digit entries. Five of them also appear in styleableS1; only the last, 16843232,
     * does not, since styleableS1 goes from 16843231 straight to 16843233.
     */
    public static final int[] styleableL1 = new int[] {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232,
    };

    /**
     * Twenty-three entries: thirteen eight-digit values, then ten ten-digit ones. Its last value,
     * 2130969842, is also the last entry of styleableI4.
     */
    public static final int[] styleableS1 = new int[] {
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130968591,
        2130968612,
        2130968614,
        2130968628,
        2130968863,
        2130969119,
        2130969120,
        2130969434,
        2130969606,
        2130969842,
    };

    /**
     * Nine entries: seven eight-digit values, then two ten-digit ones. Position 0 equals position
     * 8 of styleableJ0.
     */
    public static final int[] styleableQ2 = new int[] {
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130969504,
        2130969667,
    };

    /**
     * Five entries; position 0 matches position 1 of styleableX3.
     */
    public static final int[] styleableV2 = new int[] {
        16843126,
        16843465,
        2130969444,
        2130969477,
        2130969478,
    };

    public static final int[] styleableA2 = new int[] {
        2130969651,
    };

    /**
     * Twenty-eight entries: twenty-seven eight-digit values and a single ten-digit one at the end,
     * at position 27. Position 0 equals position 1 of styleableE3.
     */
    public static final int[] styleableB2 = new int[] {
        16843039,
        16843040,
        16843062,
        16843063,
        16843064,
        16843065,
        16843066,
        16843067,
        16843068,
        16843069,
        16843070,
        16843071,
        16843072,
        16843073,
        16843546,
        16843726,
        16843875,
        16843876,
        16843877,
        16843878,
        16843879,
        16843880,
        16843881,
        16843882,
        16843883,
        16843884,
        16844089,
        2130969874,
    };

    public static final int[] styleableB3 = new int[] {
        2130969446,
        2130969452,
    };

    /**
     * Seventeen entries: four eight-digit values, then thirteen ten-digit ones. Position 0 also
     * appears at position 2 of styleableO4.
     */
    public static final int[] styleableE3 = new int[] {
        16842970,
        16843039,
        16843296,
        16843364,
        2130968794,
        2130968854,
        2130968916,
        2130969088,
        2130969121,
        2130969187,
        2130969517,
        2130969518,
        2130969547,
        2130969548,
        2130969672,
        2130969681,
        2130969886,
    };

    /**
     * Four ten-digit entries at positions 0 to 3.
     */
    public static final int[] styleableW3 = new int[] {
        2130969577,
        2130969578,
        2130969580,
        2130969581,
    };

    /**
     * Six entries, several shared with other arrays: position 0 opens styleableK1, position 1
     * opens styleableV2, and position 4 also appears in styleableLowerB and styleableI4.
     */
    public static final int[] styleableX3 = new int[] {
        16842930,
        16843126,
        16843131,
        16843362,
        2130969481,
        2130969631,
    };

    /**
     * Fifteen entries: three eight-digit values, then twelve ten-digit ones. Position 2 equals the
     * first entry of styleableV.
     */
    public static final int[] styleableC3 = new int[] {
        16843044,
        16843045,
        16843074,
        2130969612,
        2130969637,
        2130969686,
        2130969687,
        2130969688,
        2130969692,
        2130969807,
        2130969808,
        2130969809,
        2130969847,
        2130969858,
        2130969859,
    };

    /**
     * Sixteen entries: twelve eight-digit values, then four ten-digit ones, and those last four
     * recur in styleableLowerR0.
     */
    public static final int[] styleableR3 = new int[] {
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130969071,
        2130969080,
        2130969727,
        2130969782,
    };

    /**
     * Thirty-two entries at positions 0 to 31, the longest array after styleableJ0. Positions 6 to
     * 11 hold 2130968864 through 2130968869, the same six values that styleableLowerB keeps at
     * positions 3 to 8.
     */
    public static final int[] styleableI4 = new int[] {
        16842927,
        16843072,
        2130968648,
        2130968713,
        2130968802,
        2130968803,
        2130968864,
        2130968865,
        2130968866,
        2130968867,
        2130968868,
        2130968869,
        2130969283,
        2130969285,
        2130969335,
        2130969360,
        2130969423,
        2130969424,
        2130969481,
        2130969673,
        2130969675,
        2130969676,
        2130969819,
        2130969823,
        2130969824,
        2130969825,
        2130969826,
        2130969827,
        2130969828,
        2130969830,
        2130969831,
        2130969842,
    };

    /**
     * Nine entries. Its values at positions 1, 2 and 3 also appear in styleableW4, styleableE3 and
     * styleableLowerW, and position 4 matches position 1 of styleableI4.
     */
    public static final int[] styleableO4 = new int[] {
        16842752,
        16842964,
        16842970,
        16843071,
        16843072,
        16843379,
        2130969448,
        2130969451,
        2130969792,
    };

    /**
     * Three entries: one eight-digit value, then two ten-digit ones.
     */
    public static final int[] styleableW4 = new int[] {
        16842964,
        2130968659,
        2130968660,
    };

    /**
     * Three eight-digit entries. Position 0 also appears in styleableL1 and styleableS1, and
     * position 1 opens styleableG.
     */
    public static final int[] styleableA5 = new int[] {
        16842960,
        16842994,
        16842995,
    };
}
