/*
 * Holds many int index constants and a set of int arrays, with no methods; the arrays are its only
 * runtime state. The constants fall into groups by name suffix (none, or 0 through 5), and inside
 * a group values mostly rise by one per letter, then restart at 0 several times, so many constants
 * share a value. Each array lists its entries in strictly ascending order, and every index value
 * here is below 65, the length of the longest array. The constants are compile-time, so their
 * values are copied into any class that reads them, while the arrays are read at runtime.
 */
package app.resources;

/**
 * Attribute index constants and the styleable attribute arrays they index into.
 */
public final class ResourceIndices {

  /**
   * indexA through indexF run 11 to 16, one per letter, and indexU through indexZ further down
   * repeat those same six values, so equal values do not mean related names. A changed value
   * reaches other classes only after they are recompiled, since compile-time constants are
   * inlined.
   */
  public static final int indexA = 11;
  /**
   * The 0-suffixed group climbs from 1 here to 6 at indexF0, then restarts at 0 with indexH0,
   * indexK0, indexO0 and indexR0, and indexR0 through indexZ0 climb 0 to 8.
   */
  public static final int indexA0 = 1;
  /**
   * The 1-suffixed values rise from 8 here to 16 at indexI1, then jump to 19 at indexJ1, leaving
   * 17 and 18 without a constant in this run.
   */
  public static final int indexA1 = 8;
  public static final int indexA2 = 0;
  public static final int indexA3 = 1;
  /**
   * The 4-suffixed group starts at 37 here and reaches 54 at indexR4; with indexLa4 through
   * indexLz4 covering 11 to 36 and indexS4 through indexZ4 covering 57 to 64, the group uses every
   * value from 11 to 64 except 55 and 56.
   */
  public static final int indexA4 = 37;
  public static final int indexB = 12;
  public static final int indexB0 = 2;
  public static final int indexB1 = 9;
  public static final int indexB2 = 1;
  public static final int indexB3 = 2;
  public static final int indexB4 = 38;
  public static final int indexC = 13;
  public static final int indexC0 = 3;
  public static final int indexC1 = 10;
  public static final int indexC3 = 3;
  public static final int indexC4 = 39;
  public static final int indexD = 14;
  public static final int indexD0 = 4;
  public static final int indexD1 = 11;
  public static final int indexD2 = 0;
  public static final int indexD3 = 4;
  public static final int indexD4 = 40;
  public static final int indexE = 15;
  public static final int indexE0 = 5;
  public static final int indexE1 = 12;
  public static final int indexE2 = 1;
  public static final int indexE3 = 5;
  public static final int indexE4 = 41;
  public static final int indexF = 16;
  public static final int indexF0 = 6;
  public static final int indexF1 = 13;
  public static final int indexF2 = 2;
  public static final int indexF3 = 6;
  public static final int indexF4 = 42;
  public static final int indexG1 = 14;
  public static final int indexG3 = 7;
  public static final int indexG4 = 43;
  /**
   * indexH is 3 while its neighbours indexF and indexJ are 16 and 0, so it sits outside both
   * plain-letter runs; indexM also holds 3.
   */
  public static final int indexH = 3;
  public static final int indexH0 = 0;
  public static final int indexH1 = 15;
  public static final int indexH2 = 0;
  public static final int indexH3 = 8;
  public static final int indexH4 = 44;
  public static final int indexI0 = 1;
  public static final int indexI1 = 16;
  public static final int indexI2 = 1;
  public static final int indexI3 = 9;
  public static final int indexI4 = 45;
  /**
   * indexJ restarts the plain-letter group at 0, and indexJ through indexZ then rise by exactly
   * one per letter to 16.
   */
  public static final int indexJ = 0;
  public static final int indexJ1 = 19;
  public static final int indexJ2 = 2;
  public static final int indexJ3 = 10;
  public static final int indexJ4 = 46;
  public static final int indexK = 1;
  public static final int indexK0 = 0;
  public static final int indexK1 = 20;
  /**
   * indexK3 jumps to 12 after indexJ3's 10, and indexL3 to 14, so 11 and 13 have no 3-suffixed
   * constant in this run.
   */
  public static final int indexK3 = 12;
  public static final int indexK4 = 47;
  public static final int indexL = 2;
  public static final int indexL0 = 1;
  public static final int indexL2 = 0;
  public static final int indexL3 = 14;
  public static final int indexL4 = 48;
  public static final int indexM = 3;
  public static final int indexM0 = 2;
  public static final int indexM1 = 0;
  public static final int indexM2 = 1;
  public static final int indexM4 = 49;
  public static final int indexN = 4;
  public static final int indexN1 = 1;
  public static final int indexN2 = 2;
  public static final int indexN3 = 0;
  public static final int indexN4 = 50;
  public static final int indexO = 5;
  public static final int indexO0 = 0;
  public static final int indexO1 = 2;
  public static final int indexO4 = 51;
  public static final int indexP = 6;
  public static final int indexP0 = 1;
  public static final int indexP2 = 0;
  /**
   * From indexP3 the 3-suffixed constants restart at 0 and rise by one per letter to 10 at
   * indexZ3.
   */
  public static final int indexP3 = 0;
  public static final int indexP4 = 52;
  public static final int indexQ = 7;
  public static final int indexQ1 = 1;
  public static final int indexQ2 = 1;
  public static final int indexQ3 = 1;
  public static final int indexQ4 = 53;
  public static final int indexR = 8;
  public static final int indexR0 = 0;
  public static final int indexR1 = 2;
  public static final int indexR2 = 2;
  public static final int indexR3 = 2;
  public static final int indexR4 = 54;
  public static final int indexS = 9;
  public static final int indexS0 = 1;
  public static final int indexS1 = 3;
  public static final int indexS2 = 3;
  public static final int indexS3 = 3;
  /**
   * The step from indexR4's 54 to 57 here is the only gap in the 4-suffixed values.
   */
  public static final int indexS4 = 57;
  public static final int indexT = 10;
  public static final int indexT0 = 2;
  public static final int indexT1 = 4;
  public static final int indexT2 = 4;
  public static final int indexT3 = 4;
  public static final int indexT4 = 58;
  public static final int indexU = 11;
  public static final int indexU0 = 3;
  public static final int indexU1 = 6;
  public static final int indexU2 = 5;
  public static final int indexU3 = 5;
  public static final int indexU4 = 59;
  public static final int indexV = 12;
  public static final int indexV0 = 4;
  public static final int indexV1 = 7;
  public static final int indexV2 = 6;
  public static final int indexV3 = 6;
  public static final int indexV4 = 60;
  public static final int indexW = 13;
  public static final int indexW0 = 5;
  public static final int indexW1 = 8;
  public static final int indexW2 = 7;
  public static final int indexW3 = 7;
  public static final int indexW4 = 61;
  public static final int indexX = 14;
  public static final int indexX0 = 6;
  public static final int indexX1 = 9;
  public static final int indexX2 = 8;
  public static final int indexX3 = 8;
  public static final int indexX4 = 62;
  public static final int indexY = 15;
  public static final int indexY0 = 7;
  public static final int indexY2 = 9;
  public static final int indexY3 = 9;
  public static final int indexY4 = 63;
  public static final int indexZ = 16;
  public static final int indexZ0 = 8;
  public static final int indexZ1 = 0;
  public static final int indexZ2 = 10;
  public static final int indexZ3 = 10;
  public static final int indexZ4 = 64;
  /**
   * The L-prefixed 0-suffixed run starts at 17 and climbs by one to 37 at indexLu0, then jumps to
   * 39 at indexLv0 and ends at 41 at indexLx0; 41 is the highest index that fits styleableI, the
   * only array with 42 entries.
   */
  public static final int indexLa0 = 17;
  public static final int indexLa1 = 9;
  public static final int indexLa2 = 1;
  public static final int indexLa4 = 11;
  public static final int indexLb = 0;
  public static final int indexLb0 = 18;
  public static final int indexLb1 = 10;
  public static final int indexLb2 = 2;
  public static final int indexLb3 = 0;
  public static final int indexLb4 = 12;
  /**
   * Only three 5-suffixed constants exist, indexLb5 to indexLd5, holding 0 to 2.
   */
  public static final int indexLb5 = 0;
  public static final int indexLc = 1;
  public static final int indexLc0 = 19;
  public static final int indexLc1 = 11;
  public static final int indexLc2 = 3;
  public static final int indexLc4 = 13;
  public static final int indexLc5 = 1;
  public static final int indexLd = 2;
  public static final int indexLd0 = 20;
  public static final int indexLd1 = 12;
  public static final int indexLd2 = 4;
  public static final int indexLd3 = 0;
  public static final int indexLd4 = 14;
  public static final int indexLd5 = 2;
  public static final int indexLe = 3;
  public static final int indexLe0 = 21;
  /**
   * indexLe1 jumps from indexLd1's 12 to 15, so 13 and 14 are unused in this run.
   */
  public static final int indexLe1 = 15;
  public static final int indexLe2 = 5;
  public static final int indexLe4 = 15;
  public static final int indexLf = 4;
  public static final int indexLf0 = 22;
  public static final int indexLf1 = 16;
  public static final int indexLf2 = 6;
  public static final int indexLf3 = 0;
  public static final int indexLf4 = 16;
  public static final int indexLg = 5;
  public static final int indexLg0 = 23;
  public static final int indexLg2 = 7;
  public static final int indexLg3 = 1;
  public static final int indexLg4 = 17;
  public static final int indexLh = 6;
  public static final int indexLh0 = 24;
  public static final int indexLh1 = 0;
  public static final int indexLh2 = 8;
  public static final int indexLh3 = 2;
  public static final int indexLh4 = 18;
  public static final int indexLi = 7;
  public static final int indexLi0 = 25;
  public static final int indexLi2 = 9;
  public static final int indexLi3 = 3;
  public static final int indexLi4 = 19;
  public static final int indexLj0 = 26;
  public static final int indexLj1 = 0;
  public static final int indexLj3 = 4;
  public static final int indexLj4 = 20;
  public static final int indexLk = 0;
  public static final int indexLk0 = 27;
  public static final int indexLk1 = 1;
  public static final int indexLk2 = 0;
  public static final int indexLk3 = 5;
  public static final int indexLk4 = 21;
  public static final int indexLl = 1;
  public static final int indexLl0 = 28;
  public static final int indexLl2 = 1;
  public static final int indexLl3 = 6;
  public static final int indexLl4 = 22;
  public static final int indexLm0 = 29;
  public static final int indexLm1 = 0;
  public static final int indexLm2 = 2;
  public static final int indexLm3 = 7;
  public static final int indexLm4 = 23;
  public static final int indexLn = 0;
  public static final int indexLn0 = 30;
  public static final int indexLn1 = 1;
  public static final int indexLn2 = 3;
  public static final int indexLn3 = 8;
  public static final int indexLn4 = 24;
  public static final int indexLo0 = 31;
  public static final int indexLo1 = 2;
  public static final int indexLo2 = 4;
  public static final int indexLo3 = 9;
  public static final int indexLo4 = 25;
  public static final int indexLp = 0;
  public static final int indexLp0 = 32;
  public static final int indexLp2 = 5;
  public static final int indexLp4 = 26;
  public static final int indexLq = 1;
  public static final int indexLq0 = 33;
  public static final int indexLq1 = 0;
  public static final int indexLq2 = 6;
  public static final int indexLq3 = 0;
  public static final int indexLq4 = 27;
  public static final int indexLr = 2;
  public static final int indexLr0 = 34;
  /**
   * indexLr2 jumps from indexLq2's 6 to 10, leaving 7 to 9 unused in this run.
   */
  public static final int indexLr2 = 10;
  public static final int indexLr3 = 1;
  public static final int indexLr4 = 28;
  public static final int indexLs = 3;
  public static final int indexLs0 = 35;
  public static final int indexLs1 = 0;
  public static final int indexLs2 = 11;
  public static final int indexLs3 = 2;
  public static final int indexLs4 = 29;
  public static final int indexLt = 4;
  public static final int indexLt0 = 36;
  public static final int indexLt1 = 1;
  public static final int indexLt3 = 3;
  public static final int indexLt4 = 30;
  public static final int indexLu = 5;
  public static final int indexLu0 = 37;
  public static final int indexLu1 = 2;
  public static final int indexLu2 = 0;
  public static final int indexLu3 = 4;
  public static final int indexLu4 = 31;
  public static final int indexLv = 6;
  public static final int indexLv0 = 39;
  public static final int indexLv1 = 3;
  public static final int indexLv2 = 1;
  public static final int indexLv3 = 5;
  public static final int indexLv4 = 32;
  public static final int indexLw = 7;
  public static final int indexLw0 = 40;
  public static final int indexLw1 = 4;
  public static final int indexLw3 = 6;
  public static final int indexLw4 = 33;
  public static final int indexLx = 8;
  public static final int indexLx0 = 41;
  public static final int indexLx1 = 5;
  public static final int indexLx2 = 0;
  public static final int indexLx3 = 7;
  public static final int indexLx4 = 34;
  public static final int indexLy = 9;
  public static final int indexLy1 = 6;
  public static final int indexLy2 = 1;
  public static final int indexLy4 = 35;
  public static final int indexLz = 10;
  /**
   * indexLz0 drops back to 0 after indexLx0's 41, so within one suffix group the order of
   * declaration does not follow value order.
   */
  public static final int indexLz0 = 0;
  public static final int indexLz1 = 7;
  public static final int indexLz3 = 0;
  public static final int indexLz4 = 36;
  /**
   * Each array is final only as a reference: its elements can still be reassigned by code that
   * reaches it. styleableLa has 8 entries in ascending order, so an index read against it must be
   * 0 to 7; inserting an entry moves every later entry up one slot and shifts what any existing
   * index lands on.
   */
  public static final int[] styleableLa = {
          16842964, 16843919, 16844096, 2130968871, 2130968892, 2130969092, 2130969093, 2130969315
  };
  public static final int[] styleableLj = {
          2130969090, 2130969091
  };
  public static final int[] styleableLm = {
          2130968999
  };
  /**
   * styleableLo has 18 entries, so valid indices run 0 to 17; like every array here it keeps
   * strictly ascending order.
   */
  public static final int[] styleableLo = {
          16843039, 16843840, 2130968646, 2130968657, 2130968658, 2130968659, 2130968660, 2130968661,
          2130968663, 2130968664, 2130968665, 2130968953, 2130969207, 2130969209, 2130969210, 2130969213,
          2130969273, 2130969276
  };
  public static final int[] styleableG = {
          16843071, 16843072, 2130968697, 2130968698, 2130968699, 2130968701, 2130968702, 2130968703,
          2130968793, 2130968794, 2130968796, 2130968797, 2130968799
  };
  /**
   * styleableI is the only 42-entry array, giving valid indices 0 to 41, which is exactly the span
   * of the 0-suffixed values.
   */
  public static final int[] styleableI = {
          16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968709, 2130968710,
          2130968713, 2130968714, 2130968716, 2130968717, 2130968718, 2130968720, 2130968721, 2130968722,
          2130968723, 2130968724, 2130968725, 2130968726, 2130968731, 2130968732, 2130968733, 2130968735,
          2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968883,
          2130968964, 2130968976, 2130968980, 2130969258, 2130969273, 2130969276, 2130969282, 2130969390,
          2130969394
  };
  public static final int[] styleableLy0 = {
          2130968708, 2130968727, 2130968728, 2130968729, 2130969271, 2130969288, 2130969289
  };
  public static final int[] styleableG0 = {
          2130968739, 2130968742
  };
  public static final int[] styleableJ0 = {
          2130968740, 2130969138, 2130969272
  };
  public static final int[] styleableN0 = {
          2130968655, 2130968656
  };
  /**
   * styleableQ0 has 17 entries, so the highest plain-letter value, 16, is the last index that fits
   * it; it is the only 17-entry array.
   */
  public static final int[] styleableQ0 = {
          16842766, 2130968646, 2130968647, 2130968666, 2130968871, 2130968883, 2130968909, 2130968910,
          2130968964, 2130968974, 2130969148, 2130969242, 2130969258, 2130969273, 2130969276, 2130969282,
          2130969456
  };
  public static final int[] styleableLg1 = {
          2130968655
  };
  public static final int[] styleableLi1 = {
          2130969013, 2130969096
  };
  public static final int[] styleableLl1 = {
          16843017, 16843264, 2130968950
  };
  public static final int[] styleableLp1 = {
          16843296
  };
  /**
   * styleableLr1 has 21 entries, and the highest 1-suffixed value, 20 at indexK1, is its last
   * valid index; no other array has 21 entries.
   */
  public static final int[] styleableLr1 = {
          16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968646, 2130968647, 2130968809,
          2130968871, 2130968975, 2130968977, 2130968978, 2130968979, 2130968981, 2130968982, 2130969258,
          2130969273, 2130969276, 2130969317, 2130969318
  };
  public static final int[] styleableL1 = {
          2130968707, 2130969271, 2130969289
  };
  public static final int[] styleableP1 = {
          16843277, 2130968833, 2130968834, 2130968835, 2130968836, 2130969195, 2130969248, 2130969479,
          2130969480, 2130969481
  };
  public static final int[] styleableY1 = {
          16843191, 16843192, 16843193, 16843194, 2130968997, 2130969006, 2130969007, 2130969014,
          2130969015, 2130969019
  };
  /**
   * styleableLj2 has 12 entries, and the highest 2-suffixed value, 11 at indexLs2, is its last
   * valid index.
   */
  public static final int[] styleableLj2 = {
          16843237, 2130968700, 2130968709, 2130968711, 2130968712, 2130968713, 2130969258, 2130969273,
          2130969276, 2130969311, 2130969317, 2130969318
  };
  /**
   * styleableLt2 and styleableLw2 hold the same two values but are separate objects, so == between
   * them is false while Arrays.equals is true.
   */
  public static final int[] styleableLt2 = {
          2130968695, 2130969457
  };
  public static final int[] styleableLw2 = {
          2130968695, 2130969457
  };
  public static final int[] styleableLz2 = {
          2130969273, 2130969276
  };
  /**
   * styleableC2 and styleableG2 differ only in their first entry and share the last two.
   */
  public static final int[] styleableC2 = {
          16843958, 16844159, 2130969095
  };
  public static final int[] styleableG2 = {
          16842804, 16844159, 2130969095
  };
  public static final int[] styleableK2 = {
          2130969190, 2130969322, 2130969416
  };
  public static final int[] styleableO2 = {
          2130968646, 2130968871, 2130968996, 2130969001, 2130969002, 2130969005, 2130969017, 2130969018,
          2130969019, 2130969025, 2130969153
  };
  public static final int[] styleableLa3 = {
          2130969138
  };
  public static final int[] styleableLc3 = {
          2130968662
  };
  public static final int[] styleableLe3 = {
          2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968810, 2130968811, 2130968812,
          2130968813, 2130968814
  };
  public static final int[] styleableLp3 = {
          16843039, 2130968608, 2130968623, 2130968643, 2130968646, 2130968647, 2130968871, 2130969144
  };
  public static final int[] styleableLy3 = {
          16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
          16843108, 16843692, 16844165, 2130968938, 2130968947, 2130969365, 2130969393
  };
  public static final int[] styleableM3 = {
          2130969391
  };
  /**
   * styleableO3 has 65 entries, indices 0 to 64, and is the only array long enough for the
   * 4-suffixed values, which run from 11 up to 64.
   */
  public static final int[] styleableO3 = {
          16842766, 16842906, 16843039, 16843071, 16843088, 2130968672, 2130968673, 2130968674, 2130968675,
          2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968815,
          2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968875, 2130968876, 2130968877,
          2130968878, 2130968879, 2130968880, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888,
          2130968889, 2130968890, 2130968893, 2130968959, 2130968960, 2130968961, 2130968962, 2130968967,
          2130968968, 2130968969, 2130968970, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221,
          2130969230, 2130969231, 2130969232, 2130969238, 2130969239, 2130969240, 2130969273, 2130969276,
          2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969326, 2130969327, 2130969328
  };
  /**
   * styleableLa5 has 3 entries, indices 0 to 2, the same span as the three 5-suffixed constants.
   */
  public static final int[] styleableLa5 = {
          16842804, 2130968881, 2130968882
  };
}
