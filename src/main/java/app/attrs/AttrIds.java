package app.attrs;

/**
 * Abstract and made only of static fields, so callers never create an instance and read members as
 * AttrIds.NAME. Because it extends R.attr, accessible static fields declared there are also
 * reachable through the AttrIds name, and a field declared here with the same name as one there
 * hides it for any code that goes through AttrIds.
 */
public abstract class AttrIds extends com.welmeren.R.attr {

    /**
     * Each ATTR_ field is a static final int set from a literal, which makes it a compile-time
     * constant that javac copies into every class that reads it. A changed value here reaches
     * callers only after they are recompiled. Reading an ATTR_ field does not trigger
     * initialization of this class, so such a read does not build the STYLEABLE_ arrays below.
     */
    public static final int ATTR_A = 6;
    /**
     * Values are not unique: ATTR_A0 and ATTR_M are both 18, so an int holding 18 cannot be mapped
     * back to one name, and using both as case labels in one switch fails to compile as a
     * duplicate label.
     */
    public static final int ATTR_A0 = 18;
    /**
     * ATTR_A1 is 40, the same as ATTR_B7, and ATTR_A7 below is 39, the same as ATTR_z1; any
     * reverse lookup from value to name has to allow several names per value.
     */
    public static final int ATTR_A1 = 40;
    /**
     * ATTR_A3, ATTR_C5, ATTR_E1, ATTR_I1, ATTR_K0 and many later fields all hold 0, so a zero
     * found elsewhere cannot be traced to a single constant by its value alone.
     */
    public static final int ATTR_A3 = 0;
    /**
     * Uppercase names ending in 4 run from ATTR_A4 = 1 to ATTR_D4 = 4, while ATTR_X4 further down
     * is 0; a shared suffix gives order within a small group, not a common starting value.
     */
    public static final int ATTR_A4 = 1;
    public static final int ATTR_A6 = 3;
    /**
     * Uppercase names ending in 7 rise by one per letter from here to ATTR_W7: ATTR_D7 is 39 + 3 =
     * 42 and ATTR_W7 is 39 + 22 = 61. That arithmetic holds only inside this stretch.
     */
    public static final int ATTR_A7 = 39;
    public static final int ATTR_B = 7;
    public static final int ATTR_B0 = 19;
    public static final int ATTR_B1 = 41;
    public static final int ATTR_B3 = 1;
    public static final int ATTR_B4 = 2;
    public static final int ATTR_B6 = 4;
    public static final int ATTR_B7 = 40;
    public static final int ATTR_C = 8;
    public static final int ATTR_C0 = 20;
    public static final int ATTR_C3 = 2;
    public static final int ATTR_C4 = 3;
    /**
     * Uppercase names ending in 5 start at zero twice, ATTR_C5 = 0 through ATTR_L5 = 9 and then
     * ATTR_V5 = 0 through ATTR_Z5 = 4, so ATTR_D5 and ATTR_W5 share the value 1.
     */
    public static final int ATTR_C5 = 0;
    public static final int ATTR_C6 = 5;
    public static final int ATTR_C7 = 41;
    public static final int ATTR_D = 9;
    public static final int ATTR_D0 = 21;
    public static final int ATTR_D3 = 3;
    public static final int ATTR_D4 = 4;
    public static final int ATTR_D5 = 1;
    public static final int ATTR_D6 = 6;
    public static final int ATTR_D7 = 42;
    public static final int ATTR_E = 10;
    /**
     * The uppercase suffix-0 run is 18, 19, 20, 21 for ATTR_A0 to ATTR_D0 and then jumps to 23
     * here, so a value cannot be found by adding one to its neighbor; each field has to be read as
     * written.
     */
    public static final int ATTR_E0 = 23;
    public static final int ATTR_E1 = 0;
    public static final int ATTR_E3 = 4;
    public static final int ATTR_E5 = 2;
    public static final int ATTR_E6 = 7;
    public static final int ATTR_E7 = 43;
    public static final int ATTR_F = 11;
    public static final int ATTR_F1 = 1;
    public static final int ATTR_F3 = 5;
    public static final int ATTR_F5 = 3;
    public static final int ATTR_F6 = 8;
    public static final int ATTR_F7 = 44;
    public static final int ATTR_G = 12;
    public static final int ATTR_G1 = 2;
    public static final int ATTR_G3 = 6;
    public static final int ATTR_G5 = 4;
    public static final int ATTR_G6 = 9;
    public static final int ATTR_G7 = 45;
    public static final int ATTR_H = 13;
    public static final int ATTR_H3 = 7;
    public static final int ATTR_H5 = 5;
    public static final int ATTR_H6 = 10;
    public static final int ATTR_H7 = 46;
    public static final int ATTR_I = 14;
    /**
     * ATTR_I0 is 3, while ATTR_K0 and ATTR_N0 are 0 and ATTR_O0 to ATTR_Z0 count from 1 to 12
     * (ATTR_R0 = 4, for example), so one suffix covers several unrelated ranges.
     */
    public static final int ATTR_I0 = 3;
    public static final int ATTR_I1 = 0;
    /**
     * Uppercase suffix-2 values count from ATTR_I2 = 0 to ATTR_O2 = 6 and then restart with
     * ATTR_Q2 = 0 up to ATTR_Z2 = 9, so ATTR_K2 and ATTR_S2 are both 2.
     */
    public static final int ATTR_I2 = 0;
    public static final int ATTR_I3 = 8;
    public static final int ATTR_I5 = 6;
    /**
     * ATTR_H6 is 10 and ATTR_J6 is 14, with this one at 12, so the uppercase suffix-6 values step
     * by two here; 11 and 13 are held by the lowercase ATTR_g6 and ATTR_i6.
     */
    public static final int ATTR_I6 = 12;
    public static final int ATTR_I7 = 47;
    public static final int ATTR_J = 15;
    public static final int ATTR_J1 = 1;
    public static final int ATTR_J2 = 1;
    public static final int ATTR_J3 = 9;
    public static final int ATTR_J5 = 7;
    public static final int ATTR_J6 = 14;
    public static final int ATTR_J7 = 48;
    public static final int ATTR_K = 16;
    public static final int ATTR_K0 = 0;
    public static final int ATTR_K2 = 2;
    public static final int ATTR_K5 = 8;
    public static final int ATTR_K7 = 49;
    public static final int ATTR_L = 17;
    public static final int ATTR_L1 = 0;
    public static final int ATTR_L2 = 3;
    public static final int ATTR_L3 = 0;
    public static final int ATTR_L5 = 9;
    /**
     * ATTR_L6 and ATTR_N6 both hold 0, and ATTR_O6 to ATTR_Z6 then rise one per letter from 1 to
     * 12 (ATTR_R6 = 4), overlapping values already held by ATTR_A6 = 3 through ATTR_I6 = 12.
     */
    public static final int ATTR_L6 = 0;
    public static final int ATTR_L7 = 50;
    public static final int ATTR_M = 18;
    public static final int ATTR_M1 = 1;
    public static final int ATTR_M2 = 4;
    public static final int ATTR_M3 = 1;
    public static final int ATTR_M7 = 51;
    public static final int ATTR_N = 19;
    public static final int ATTR_N0 = 0;
    public static final int ATTR_N1 = 2;
    public static final int ATTR_N2 = 5;
    public static final int ATTR_N3 = 2;
    public static final int ATTR_N6 = 0;
    public static final int ATTR_N7 = 52;
    public static final int ATTR_O = 20;
    public static final int ATTR_O0 = 1;
    public static final int ATTR_O2 = 6;
    public static final int ATTR_O3 = 3;
    public static final int ATTR_O6 = 1;
    public static final int ATTR_O7 = 53;
    public static final int ATTR_P = 21;
    public static final int ATTR_P0 = 2;
    public static final int ATTR_P3 = 4;
    public static final int ATTR_P6 = 2;
    public static final int ATTR_P7 = 54;
    public static final int ATTR_Q = 22;
    public static final int ATTR_Q0 = 3;
    public static final int ATTR_Q2 = 0;
    public static final int ATTR_Q3 = 5;
    public static final int ATTR_Q6 = 3;
    public static final int ATTR_Q7 = 55;
    public static final int ATTR_R = 23;
    public static final int ATTR_R0 = 4;
    public static final int ATTR_R2 = 1;
    public static final int ATTR_R3 = 6;
    public static final int ATTR_R6 = 4;
    public static final int ATTR_R7 = 56;
    public static final int ATTR_S = 24;
    public static final int ATTR_S0 = 5;
    public static final int ATTR_S2 = 2;
    public static final int ATTR_S3 = 7;
    public static final int ATTR_S6 = 5;
    public static final int ATTR_S7 = 57;
    public static final int ATTR_T = 25;
    public static final int ATTR_T0 = 6;
    public static final int ATTR_T2 = 3;
    /**
     * Uppercase suffix-3 values restart at ATTR_L3 = 0 and climb by one to ATTR_S3 = 7, then jump
     * to 11 here and 12 at ATTR_U3; ATTR_A3 to ATTR_J3 already ran from 0 to 9.
     */
    public static final int ATTR_T3 = 11;
    public static final int ATTR_T6 = 6;
    public static final int ATTR_T7 = 58;
    public static final int ATTR_U = 26;
    public static final int ATTR_U0 = 7;
    public static final int ATTR_U2 = 4;
    public static final int ATTR_U3 = 12;
    public static final int ATTR_U6 = 7;
    public static final int ATTR_U7 = 59;
    public static final int ATTR_V0 = 8;
    public static final int ATTR_V2 = 5;
    public static final int ATTR_V5 = 0;
    public static final int ATTR_V6 = 8;
    public static final int ATTR_V7 = 60;
    /**
     * Bare-letter names fall in three groups: ATTR_u to ATTR_z hold 0 to 5, ATTR_A to ATTR_U hold
     * 6 to 26, and ATTR_W to ATTR_Z hold 1 to 4. So ATTR_W equals ATTR_v, and ATTR_Z equals
     * ATTR_y.
     */
    public static final int ATTR_W = 1;
    public static final int ATTR_W0 = 9;
    public static final int ATTR_W2 = 6;
    public static final int ATTR_W3 = 0;
    public static final int ATTR_W5 = 1;
    public static final int ATTR_W6 = 9;
    public static final int ATTR_W7 = 61;
    public static final int ATTR_X = 2;
    public static final int ATTR_X0 = 10;
    public static final int ATTR_X2 = 7;
    public static final int ATTR_X3 = 1;
    public static final int ATTR_X4 = 0;
    public static final int ATTR_X5 = 2;
    public static final int ATTR_X6 = 10;
    /**
     * After ATTR_W7 = 61 the uppercase suffix-7 run skips 62 and 63 and resumes at 64 here,
     * carrying on to ATTR_Z7 = 66 and then ATTR_a8 = 67.
     */
    public static final int ATTR_X7 = 64;
    public static final int ATTR_Y = 3;
    public static final int ATTR_Y0 = 11;
    public static final int ATTR_Y2 = 8;
    public static final int ATTR_Y3 = 2;
    public static final int ATTR_Y5 = 3;
    public static final int ATTR_Y6 = 11;
    public static final int ATTR_Y7 = 65;
    public static final int ATTR_Z = 4;
    public static final int ATTR_Z0 = 12;
    public static final int ATTR_Z2 = 9;
    public static final int ATTR_Z3 = 3;
    public static final int ATTR_Z5 = 4;
    public static final int ATTR_Z6 = 12;
    public static final int ATTR_Z7 = 66;
    /**
     * Java names are case-sensitive, so ATTR_a0 (5) and ATTR_A0 (18) are separate fields; a
     * one-letter case slip in a caller still compiles and reads the other value.
     */
    public static final int ATTR_a0 = 5;
    public static final int ATTR_a1 = 13;
    public static final int ATTR_a3 = 10;
    /**
     * Lowercase suffix-4 values begin at ATTR_a4 = 4 and then go to ATTR_b4 = 6, stepping over 5,
     * before counting up by one to ATTR_f4 = 10.
     */
    public static final int ATTR_a4 = 4;
    public static final int ATTR_a6 = 5;
    public static final int ATTR_a7 = 13;
    /**
     * Lowercase names ending in 8 run from 67 to 73 for ATTR_a8 to ATTR_g8, then ATTR_i8 restarts
     * at 0, with ATTR_j8 = 1 and ATTR_k8 = 2, so no single rule links the two groups.
     */
    public static final int ATTR_a8 = 67;
    public static final int ATTR_b0 = 6;
    public static final int ATTR_b1 = 14;
    public static final int ATTR_b3 = 11;
    public static final int ATTR_b4 = 6;
    /**
     * Lowercase suffix-5 zeros appear at ATTR_b5, ATTR_e5 and ATTR_i5. From ATTR_i5 the values
     * climb to ATTR_r5 = 9, and ATTR_u5 restarts at 2, the same value as ATTR_k5.
     */
    public static final int ATTR_b5 = 0;
    public static final int ATTR_b6 = 6;
    public static final int ATTR_b7 = 14;
    public static final int ATTR_b8 = 68;
    public static final int ATTR_c0 = 7;
    public static final int ATTR_c1 = 15;
    public static final int ATTR_c3 = 12;
    public static final int ATTR_c4 = 7;
    public static final int ATTR_c6 = 7;
    public static final int ATTR_c7 = 15;
    public static final int ATTR_c8 = 69;
    public static final int ATTR_d0 = 8;
    public static final int ATTR_d1 = 16;
    public static final int ATTR_d2 = 0;
    public static final int ATTR_d3 = 13;
    public static final int ATTR_d4 = 8;
    public static final int ATTR_d6 = 8;
    public static final int ATTR_d7 = 16;
    public static final int ATTR_d8 = 70;
    public static final int ATTR_e0 = 9;
    public static final int ATTR_e1 = 17;
    public static final int ATTR_e2 = 1;
    public static final int ATTR_e3 = 14;
    public static final int ATTR_e4 = 9;
    public static final int ATTR_e5 = 0;
    public static final int ATTR_e6 = 9;
    public static final int ATTR_e7 = 17;
    public static final int ATTR_e8 = 71;
    public static final int ATTR_f1 = 18;
    public static final int ATTR_f3 = 15;
    public static final int ATTR_f4 = 10;
    public static final int ATTR_f6 = 10;
    public static final int ATTR_f7 = 18;
    public static final int ATTR_f8 = 72;
    public static final int ATTR_g1 = 19;
    public static final int ATTR_g3 = 16;
    public static final int ATTR_g6 = 11;
    public static final int ATTR_g7 = 19;
    public static final int ATTR_g8 = 73;
    public static final int ATTR_h1 = 20;
    public static final int ATTR_h2 = 0;
    /**
     * Lowercase suffix-3 values rise from ATTR_a3 = 10 to ATTR_g3 = 16, then jump to 19 here and
     * to 20 and 21 for ATTR_i3 and ATTR_j3. ATTR_l3 restarts at 0 and ATTR_q3 at 1, so ATTR_m3 and
     * ATTR_q3 are equal.
     */
    public static final int ATTR_h3 = 19;
    public static final int ATTR_h6 = 12;
    public static final int ATTR_h7 = 20;
    public static final int ATTR_i0 = 0;
    public static final int ATTR_i1 = 21;
    public static final int ATTR_i3 = 20;
    public static final int ATTR_i5 = 0;
    public static final int ATTR_i6 = 13;
    public static final int ATTR_i7 = 21;
    public static final int ATTR_i8 = 0;
    public static final int ATTR_j0 = 1;
    public static final int ATTR_j1 = 22;
    public static final int ATTR_j3 = 21;
    /**
     * Five lowercase names ending in 4 hold 0: ATTR_j4, ATTR_m4, ATTR_q4, ATTR_u4 and ATTR_z4.
     * Each starts a short run, such as ATTR_q4 = 0, ATTR_r4 = 1, ATTR_s4 = 2.
     */
    public static final int ATTR_j4 = 0;
    public static final int ATTR_j5 = 1;
    public static final int ATTR_j6 = 14;
    public static final int ATTR_j7 = 22;
    public static final int ATTR_j8 = 1;
    public static final int ATTR_k0 = 2;
    public static final int ATTR_k1 = 23;
    public static final int ATTR_k4 = 1;
    public static final int ATTR_k5 = 2;
    public static final int ATTR_k6 = 15;
    public static final int ATTR_k7 = 23;
    public static final int ATTR_k8 = 2;
    public static final int ATTR_l0 = 3;
    public static final int ATTR_l1 = 24;
    public static final int ATTR_l3 = 0;
    public static final int ATTR_l5 = 3;
    public static final int ATTR_l6 = 16;
    public static final int ATTR_l7 = 24;
    public static final int ATTR_m0 = 4;
    public static final int ATTR_m1 = 25;
    public static final int ATTR_m2 = 0;
    public static final int ATTR_m3 = 1;
    public static final int ATTR_m4 = 0;
    public static final int ATTR_m5 = 4;
    public static final int ATTR_m6 = 17;
    public static final int ATTR_m7 = 25;
    public static final int ATTR_n0 = 5;
    public static final int ATTR_n1 = 26;
    public static final int ATTR_n2 = 1;
    public static final int ATTR_n3 = 2;
    public static final int ATTR_n4 = 1;
    public static final int ATTR_n5 = 5;
    public static final int ATTR_n6 = 18;
    public static final int ATTR_n7 = 26;
    public static final int ATTR_o0 = 6;
    public static final int ATTR_o1 = 27;
    public static final int ATTR_o2 = 2;
    public static final int ATTR_o3 = 3;
    public static final int ATTR_o5 = 6;
    public static final int ATTR_o6 = 19;
    public static final int ATTR_o7 = 27;
    public static final int ATTR_p0 = 7;
    public static final int ATTR_p1 = 28;
    public static final int ATTR_p5 = 7;
    public static final int ATTR_p6 = 20;
    public static final int ATTR_p7 = 28;
    public static final int ATTR_q0 = 8;
    public static final int ATTR_q1 = 29;
    public static final int ATTR_q3 = 1;
    public static final int ATTR_q4 = 0;
    public static final int ATTR_q5 = 8;
    public static final int ATTR_q6 = 21;
    public static final int ATTR_q7 = 29;
    public static final int ATTR_r0 = 9;
    public static final int ATTR_r1 = 30;
    public static final int ATTR_r3 = 2;
    public static final int ATTR_r4 = 1;
    public static final int ATTR_r5 = 9;
    public static final int ATTR_r6 = 22;
    public static final int ATTR_r7 = 30;
    public static final int ATTR_s0 = 10;
    public static final int ATTR_s1 = 31;
    public static final int ATTR_s3 = 3;
    public static final int ATTR_s4 = 2;
    public static final int ATTR_s6 = 23;
    public static final int ATTR_s7 = 31;
    public static final int ATTR_t0 = 11;
    public static final int ATTR_t1 = 32;
    public static final int ATTR_t3 = 4;
    public static final int ATTR_t6 = 24;
    public static final int ATTR_t7 = 32;
    public static final int ATTR_u = 0;
    public static final int ATTR_u0 = 12;
    public static final int ATTR_u1 = 33;
    public static final int ATTR_u3 = 5;
    public static final int ATTR_u4 = 0;
    public static final int ATTR_u5 = 2;
    public static final int ATTR_u6 = 25;
    public static final int ATTR_u7 = 33;
    public static final int ATTR_v = 1;
    public static final int ATTR_v0 = 13;
    public static final int ATTR_v1 = 34;
    public static final int ATTR_v3 = 7;
    public static final int ATTR_v4 = 1;
    public static final int ATTR_v5 = 3;
    public static final int ATTR_v6 = 26;
    public static final int ATTR_v7 = 34;
    public static final int ATTR_w = 2;
    public static final int ATTR_w0 = 14;
    public static final int ATTR_w1 = 35;
    public static final int ATTR_w3 = 8;
    public static final int ATTR_w4 = 2;
    public static final int ATTR_w5 = 4;
    public static final int ATTR_w7 = 35;
    public static final int ATTR_x = 3;
    public static final int ATTR_x0 = 15;
    public static final int ATTR_x1 = 36;
    public static final int ATTR_x3 = 9;
    public static final int ATTR_x5 = 5;
    public static final int ATTR_x6 = 0;
    public static final int ATTR_x7 = 36;
    public static final int ATTR_y = 4;
    public static final int ATTR_y0 = 16;
    public static final int ATTR_y1 = 37;
    public static final int ATTR_y3 = 10;
    public static final int ATTR_y5 = 6;
    public static final int ATTR_y6 = 1;
    public static final int ATTR_y7 = 37;
    public static final int ATTR_z = 5;
    public static final int ATTR_z0 = 17;
    /**
     * The lowercase suffix-1 run climbs by one from ATTR_a1 = 13 to ATTR_y1 = 37, then skips 38
     * and lands on 39 here; 38 is held by ATTR_z7 just below, and 39 is shared with ATTR_A7.
     */
    public static final int ATTR_z1 = 39;
    public static final int ATTR_z4 = 0;
    public static final int ATTR_z6 = 2;
    public static final int ATTR_z7 = 38;
    /**
     * Unlike the ATTR_ fields, a STYLEABLE_ array field is not a compile-time constant. Its
     * literal builds a new int[] when this class is initialized, in textual order, and callers
     * read the field at run time. This one holds 29 entries, indexes 0 to 28, in ascending order;
     * the comma after the last element adds no entry.
     */
    public static final int[] STYLEABLE_a = {
            2130968675, 2130968682, 2130968683, 2130969008,
            2130969009, 2130969010, 2130969011, 2130969012,
            2130969013, 2130969055, 2130969101, 2130969102,
            2130969141, 2130969381, 2130969389, 2130969398,
            2130969399, 2130969404, 2130969431, 2130969459,
            2130969601, 2130969757, 2130969866, 2130969887,
            2130969888, 2130970081, 2130970085, 2130970243,
            2130970257,
    };
    /**
     * One entry, so only index 0 is valid. The same number opens STYLEABLE_X1, STYLEABLE_C2 and
     * STYLEABLE_Q4, each a separate array object.
     */
    public static final int[] STYLEABLE_b = {
            16842931,
    };
    /**
     * One entry; 16843071 is also index 0 of STYLEABLE_H0, just before 16843072.
     */
    public static final int[] STYLEABLE_c = {
            16843071,
    };
    /**
     * Empty: its length is 0, a for-each loop over it runs zero times, and any index, even 0,
     * throws ArrayIndexOutOfBoundsException, so code reading its first element has to check the
     * length first.
     */
    public static final int[] STYLEABLE_d = {
    };
    /**
     * Six entries, five of which (all but 2130968918) also appear in STYLEABLE_a at other
     * positions: 2130969381 is index 3 here and index 13 there.
     */
    public static final int[] STYLEABLE_e = {
            2130968675, 2130968682, 2130968918, 2130969381,
            2130970085, 2130970257,
    };
    public static final int[] STYLEABLE_f = {
            2130969208, 2130969440,
    };
    /**
     * Eight entries; its first value, 16842994, is also index 1 of both STYLEABLE_T5 and
     * STYLEABLE_t8.
     */
    public static final int[] STYLEABLE_g = {
            16842994, 2130968769, 2130968772, 2130969584,
            2130969585, 2130969749, 2130969995, 2130970016,
    };
    /**
     * Holds the same six values in the same order as STYLEABLE_O5 further down, but as its own
     * array: STYLEABLE_h == STYLEABLE_O5 is false, while Arrays.equals on the two is true.
     */
    public static final int[] STYLEABLE_h = {
            16843036, 16843156, 16843157, 16843158,
            16843532, 16843533,
    };
    /**
     * Two entries. Index 1 holds 16843161, which is also index 0 of STYLEABLE_j and the only entry
     * of STYLEABLE_P5.
     */
    public static final int[] STYLEABLE_i = {
            16842960, 16843161,
    };
    public static final int[] STYLEABLE_j = {
            16843161, 16843849, 16843850, 16843851,
    };
    /**
     * Nine entries, indexes 0 to 8. The value 16842964 at index 0 also opens STYLEABLE_P2 and
     * STYLEABLE_r8, and it sits at index 1 of STYLEABLE_Q4.
     */
    public static final int[] STYLEABLE_k = {
            16842964, 16843919, 16844096, 2130969141,
            2130969209, 2130969573, 2130969574, 2130969575,
            2130970070,
    };
    /**
     * Four entries whose values are not consecutive (ending 061, 062, 066, 067), so an entry
     * cannot be computed from index 0 by adding the index.
     */
    public static final int[] STYLEABLE_l = {
            2130970061, 2130970062, 2130970066, 2130970067,
    };
    /**
     * Three consecutive values, so entry i equals 2130969565 + i for i from 0 to 2; index 2 gives
     * 2130969567.
     */
    public static final int[] STYLEABLE_m = {
            2130969565, 2130969566, 2130969567,
    };
    /**
     * Empty like STYLEABLE_d, yet a distinct object: STYLEABLE_d == STYLEABLE_n is false, while
     * Arrays.equals on the two is true because both have length 0.
     */
    public static final int[] STYLEABLE_n = {
    };
    public static final int[] STYLEABLE_o = {
            16843033, 2130970047, 2130970240, 2130970241,
    };
    public static final int[] STYLEABLE_p = {
            16843074, 2130970232, 2130970233, 2130970234,
    };
    /**
     * Seven entries. The value 16842804 at index 0 is also the first entry of STYLEABLE_r,
     * STYLEABLE_M0, STYLEABLE_f5, STYLEABLE_g5, STYLEABLE_h8, STYLEABLE_m8 and STYLEABLE_t4.
     */
    public static final int[] STYLEABLE_q = {
            16842804, 16843117, 16843118, 16843119,
            16843120, 16843666, 16843667,
    };
    /**
     * Twenty-two entries, indexes 0 to 21. Its last two values, 2130970142 and 2130970198, are
     * also the last two of STYLEABLE_w6.
     */
    public static final int[] STYLEABLE_r = {
            16842804, 2130968667, 2130968668, 2130968669,
            2130968670, 2130968671, 2130969119, 2130969120,
            2130969121, 2130969122, 2130969124, 2130969125,
            2130969126, 2130969127, 2130969148, 2130969251,
            2130969291, 2130969300, 2130969494, 2130969577,
            2130970142, 2130970198,
    };
    /**
     * 127 entries, indexes 0 to 126, in ascending order. The values skip numbers, so position and
     * value do not line up: index 14 holds 2130968594 and index 15 holds 2130968596.
     */
    public static final int[] STYLEABLE_s = {
            16842839, 16842926, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587,
            2130968588, 2130968589, 2130968590, 2130968591,
            2130968592, 2130968593, 2130968594, 2130968596,
            2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604,
            2130968605, 2130968606, 2130968607, 2130968608,
            2130968609, 2130968610, 2130968611, 2130968612,
            2130968613, 2130968614, 2130968621, 2130968633,
            2130968634, 2130968635, 2130968636, 2130968665,
            2130968726, 2130968757, 2130968758, 2130968759,
            2130968760, 2130968761, 2130968774, 2130968775,
            2130968860, 2130968871, 2130968934, 2130968935,
            2130968936, 2130968938, 2130968939, 2130968940,
            2130968941, 2130968966, 2130968968, 2130968990,
            2130969023, 2130969092, 2130969097, 2130969098,
            2130969104, 2130969109, 2130969132, 2130969133,
            2130969137, 2130969138, 2130969140, 2130969398,
            2130969418, 2130969580, 2130969581, 2130969582,
            2130969583, 2130969586, 2130969587, 2130969588,
            2130969589, 2130969590, 2130969591, 2130969592,
            2130969593, 2130969594, 2130969802, 2130969803,
            2130969804, 2130969865, 2130969867, 2130969895,
            2130969897, 2130969898, 2130969899, 2130969955,
            2130969961, 2130969963, 2130969964, 2130970030,
            2130970031, 2130970101, 2130970165, 2130970167,
            2130970168, 2130970169, 2130970171, 2130970172,
            2130970173, 2130970174, 2130970186, 2130970187,
            2130970260, 2130970261, 2130970263, 2130970264,
            2130970315, 2130970331, 2130970332, 2130970333,
            2130970334, 2130970335, 2130970336, 2130970337,
            2130970338, 2130970339, 2130970340,
    };
    /**
     * Twenty-seven entries, indexes 0 to 26, in ascending order. The first eighteen lie between
     * 2130968663 and 2130968702, and the last two are 2130970312 and 2130970313.
     */
    public static final int[] STYLEABLE_t = {
            2130968663, 2130968676, 2130968686, 2130968687,
            2130968688, 2130968689, 2130968690, 2130968692,
            2130968693, 2130968694, 2130968695, 2130968696,
            2130968697, 2130968698, 2130968699, 2130968700,
            2130968701, 2130968702, 2130969401, 2130969402,
            2130969493, 2130969661, 2130969665, 2130969765,
            2130969769, 2130970312, 2130970313,
    };
    /**
     * The uppercase STYLEABLE_V is a field distinct from every lowercase STYLEABLE_ name; it has
     * 10 entries, indexes 0 to 9.
     */
    public static final int[] STYLEABLE_V = {
            16843065, 2130969386, 2130969432, 2130969437,
            2130969692, 2130969986, 2130969988, 2130970273,
            2130970276, 2130970283,
    };
    /**
     * Seventeen entries; indexes 3 to 9 hold the consecutive run 2130969230 to 2130969236, so
     * within that span the value is 2130969227 + index.
     */
    public static final int[] STYLEABLE_f0 = {
            2130968628, 2130968684, 2130969141, 2130969230,
            2130969231, 2130969232, 2130969233, 2130969234,
            2130969235, 2130969236, 2130969390, 2130969687,
            2130969756, 2130969794, 2130969796, 2130969797,
            2130969909,
    };
    /**
     * Five entries. Its last two, 2130969972 and 2130969980, are exactly the two entries of
     * STYLEABLE_l4.
     */
    public static final int[] STYLEABLE_g0 = {
            16843072, 2130968998, 2130969453, 2130969972,
            2130969980,
    };
    /**
     * Twenty-four entries. The first five match the first five of STYLEABLE_t5 in order, after
     * which the arrays differ: index 5 is 2130968713 here and 2130969026 there.
     */
    public static final int[] STYLEABLE_h0 = {
            16843039, 16843040, 16843840, 2130968684,
            2130968712, 2130968713, 2130968714, 2130968715,
            2130968716, 2130968718, 2130968719, 2130968720,
            2130968721, 2130969310, 2130969608, 2130969609,
            2130969610, 2130969794, 2130969796, 2130969797,
            2130969801, 2130969972, 2130969980, 2130969985,
    };
    public static final int[] STYLEABLE_F0 = {
            2130968640,
    };
    public static final int[] STYLEABLE_G0 = {
            2130969894, 2130969983,
    };
    /**
     * Thirteen entries. Indexes 8 to 12 hold 2130969014, 2130969015, 2130969017, 2130969018 and
     * 2130969020, all of which also appear in STYLEABLE_s5.
     */
    public static final int[] STYLEABLE_H0 = {
            16843071, 16843072, 2130968779, 2130968784,
            2130968785, 2130968788, 2130968789, 2130968791,
            2130969014, 2130969015, 2130969017, 2130969018,
            2130969020,
    };
    /**
     * Eleven consecutive values, so entry i is 2130968793 + i; the last entry, at index 10, is
     * 2130968803.
     */
    public static final int[] STYLEABLE_J0 = {
            2130968793, 2130968794, 2130968795, 2130968796,
            2130968797, 2130968798, 2130968799, 2130968800,
            2130968801, 2130968802, 2130968803,
    };
    public static final int[] STYLEABLE_L0 = {
            16843016, 2130968857, 2130968858, 2130968859,
    };
    /**
     * Forty-two entries, indexes 0 to 41, in ascending order: seven smaller values come first,
     * from 16842804 to 16843237, and then the larger ones.
     */
    public static final int[] STYLEABLE_M0 = {
            16842804, 16842901, 16842904, 16842923,
            16843039, 16843087, 16843237, 2130968863,
            2130968864, 2130968868, 2130968869, 2130968872,
            2130968873, 2130968874, 2130968876, 2130968877,
            2130968878, 2130968879, 2130968880, 2130968881,
            2130968882, 2130968887, 2130968888, 2130968889,
            2130968891, 2130968911, 2130968912, 2130968913,
            2130968914, 2130968915, 2130968916, 2130968917,
            2130969163, 2130969387, 2130969405, 2130969410,
            2130969924, 2130969972, 2130969980, 2130969991,
            2130970188, 2130970203,
    };
    /**
     * Seven entries. 2130969969 and 2130970019 here also appear in STYLEABLE_k3, at indexes 2 and
     * 3 there.
     */
    public static final int[] STYLEABLE_C1 = {
            2130968862, 2130968883, 2130968884, 2130968885,
            2130969969, 2130970017, 2130970019,
    };
    public static final int[] STYLEABLE_D1 = {
            2130969433, 2130969435, 2130969436,
    };
    public static final int[] STYLEABLE_H1 = {
            2130968907, 2130968910,
    };
    /**
     * Three entries. Index 1, 2130969639, is the only entry of STYLEABLE_W4.
     */
    public static final int[] STYLEABLE_K1 = {
            2130968908, 2130969639, 2130969970,
    };
    /**
     * Twenty-four entries, indexes 0 to 23, with the consecutive run 2130969211 to 2130969218 at
     * indexes 4 to 11.
     */
    public static final int[] STYLEABLE_O1 = {
            2130968924, 2130968925, 2130968926, 2130969021,
            2130969211, 2130969212, 2130969213, 2130969214,
            2130969215, 2130969216, 2130969217, 2130969218,
            2130969228, 2130969302, 2130969664, 2130969939,
            2130969941, 2130970071, 2130970243, 2130970245,
            2130970246, 2130970253, 2130970256, 2130970259,
    };
    public static final int[] STYLEABLE_P1 = {
            2130969503, 2130969504,
    };
    /**
     * Five entries. The value 16843173 at index 0 is also index 0 of STYLEABLE_s2 and index 2 of
     * STYLEABLE_N4.
     */
    public static final int[] STYLEABLE_Q1 = {
            16843173, 16843551, 16844359, 2130968641,
            2130969485,
    };
    /**
     * Four entries. STYLEABLE_V3 starts with the same two values, 16843015 and 2130968766, then
     * differs at index 2: 2130968776 here and 2130968768 there.
     */
    public static final int[] STYLEABLE_R1 = {
            16843015, 2130968766, 2130968776, 2130968777,
    };
    /**
     * 124 entries, indexes 0 to 123. Much of it, including the run from 2130969505 upward, recurs
     * in STYLEABLE_T1, STYLEABLE_V1 and STYLEABLE_A2, but each is its own array, and editing one
     * list leaves the others as they are.
     */
    public static final int[] STYLEABLE_S1 = {
            16842948, 16842960, 16842972, 16842996,
            16842997, 16842999, 16843000, 16843001,
            16843002, 16843039, 16843040, 16843071,
            16843072, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843701,
            16843702, 16843770, 16843840, 2130968645,
            2130968648, 2130968706, 2130968707, 2130968708,
            2130968851, 2130969003, 2130969004, 2130969118,
            2130969267, 2130969268, 2130969269, 2130969270,
            2130969271, 2130969272, 2130969273, 2130969274,
            2130969275, 2130969276, 2130969277, 2130969278,
            2130969279, 2130969281, 2130969282, 2130969283,
            2130969284, 2130969285, 2130969374, 2130969505,
            2130969506, 2130969507, 2130969508, 2130969509,
            2130969510, 2130969511, 2130969512, 2130969513,
            2130969514, 2130969515, 2130969516, 2130969517,
            2130969518, 2130969519, 2130969520, 2130969521,
            2130969522, 2130969523, 2130969524, 2130969525,
            2130969526, 2130969527, 2130969528, 2130969529,
            2130969530, 2130969531, 2130969532, 2130969533,
            2130969534, 2130969535, 2130969536, 2130969537,
            2130969538, 2130969539, 2130969540, 2130969541,
            2130969542, 2130969543, 2130969544, 2130969545,
            2130969546, 2130969547, 2130969548, 2130969549,
            2130969550, 2130969552, 2130969553, 2130969554,
            2130969555, 2130969556, 2130969557, 2130969558,
            2130969559, 2130969560, 2130969563, 2130969569,
            2130969743, 2130969744, 2130969810, 2130969826,
            2130969859, 2130969889, 2130969890, 2130969891,
            2130970286, 2130970288, 2130970290, 2130970320,
    };
    /**
     * 115 entries, indexes 0 to 114. It begins with the same value as STYLEABLE_S1, 16842948, but
     * index 1 already differs: 16842965 here and 16842960 there.
     */
    public static final int[] STYLEABLE_T1 = {
            16842948, 16842965, 16842966, 16842967,
            16842968, 16842969, 16842972, 16842996,
            16842997, 16842998, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700,
            16843701, 16843702, 16843840, 16844091,
            16844092, 2130968706, 2130968707, 2130968708,
            2130968851, 2130968899, 2130968900, 2130968901,
            2130968902, 2130968903, 2130969000, 2130969003,
            2130969004, 2130969267, 2130969268, 2130969269,
            2130969270, 2130969271, 2130969272, 2130969273,
            2130969274, 2130969275, 2130969276, 2130969277,
            2130969278, 2130969279, 2130969281, 2130969282,
            2130969283, 2130969284, 2130969285, 2130969374,
            2130969497, 2130969505, 2130969506, 2130969507,
            2130969508, 2130969509, 2130969510, 2130969511,
            2130969512, 2130969513, 2130969514, 2130969515,
            2130969516, 2130969517, 2130969518, 2130969519,
            2130969520, 2130969521, 2130969522, 2130969523,
            2130969524, 2130969525, 2130969526, 2130969527,
            2130969528, 2130969529, 2130969530, 2130969531,
            2130969532, 2130969533, 2130969534, 2130969535,
            2130969536, 2130969537, 2130969538, 2130969539,
            2130969540, 2130969541, 2130969542, 2130969543,
            2130969544, 2130969545, 2130969546, 2130969547,
            2130969548, 2130969549, 2130969550, 2130969552,
            2130969553, 2130969554, 2130969555, 2130969556,
            2130969557, 2130969558, 2130969559, 2130969560,
            2130969563, 2130969564, 2130969569,
    };
    public static final int[] STYLEABLE_U1 = {
            2130969006, 2130969831,
    };
    /**
     * 123 entries, indexes 0 to 122. Indexes 13 and 14 hold 16843189 and 16843190, which
     * STYLEABLE_S1 lacks, so later values sit at shifted positions: 16843551 is index 15 here but
     * index 13 in STYLEABLE_S1.
     */
    public static final int[] STYLEABLE_V1 = {
            16842948, 16842960, 16842972, 16842996,
            16842997, 16842999, 16843000, 16843001,
            16843002, 16843039, 16843040, 16843071,
            16843072, 16843189, 16843190, 16843551,
            16843552, 16843553, 16843554, 16843555,
            16843556, 16843557, 16843558, 16843559,
            16843560, 16843701, 16843702, 16843770,
            16843840, 2130968645, 2130968648, 2130968706,
            2130968707, 2130968708, 2130968851, 2130968999,
            2130969003, 2130969004, 2130969085, 2130969118,
            2130969267, 2130969268, 2130969269, 2130969270,
            2130969271, 2130969272, 2130969273, 2130969274,
            2130969275, 2130969276, 2130969277, 2130969278,
            2130969279, 2130969281, 2130969282, 2130969283,
            2130969284, 2130969285, 2130969374, 2130969505,
            2130969506, 2130969507, 2130969508, 2130969509,
            2130969510, 2130969511, 2130969512, 2130969513,
            2130969514, 2130969515, 2130969516, 2130969517,
            2130969518, 2130969519, 2130969520, 2130969521,
            2130969522, 2130969524, 2130969525, 2130969526,
            2130969527, 2130969528, 2130969529, 2130969530,
            2130969531, 2130969532, 2130969533, 2130969534,
            2130969535, 2130969536, 2130969537, 2130969538,
            2130969539, 2130969540, 2130969541, 2130969542,
            2130969543, 2130969544, 2130969545, 2130969547,
            2130969548, 2130969549, 2130969550, 2130969552,
            2130969553, 2130969554, 2130969555, 2130969556,
            2130969557, 2130969558, 2130969559, 2130969560,
            2130969563, 2130969569, 2130969743, 2130969744,
            2130969810, 2130969826, 2130969859, 2130969891,
            2130970059, 2130970288, 2130970290,
    };
    public static final int[] STYLEABLE_W1 = {
            2130969484, 2130970069,
    };
    public static final int[] STYLEABLE_X1 = {
            16842931, 2130969500, 2130969501, 2130969502,
            2130969551, 2130969561, 2130969562,
    };
    /**
     * Eleven entries. Indexes 1 to 6 are the consecutive run 2130969049 to 2130969054, and then
     * index 7 jumps to 2130969056.
     */
    public static final int[] STYLEABLE_Y1 = {
            2130968662, 2130969049, 2130969050, 2130969051,
            2130969052, 2130969053, 2130969054, 2130969056,
            2130969057, 2130969058, 2130969689,
    };
    public static final int[] STYLEABLE_Z1 = {
            2130968658, 2130968660, 2130968703, 2130968933,
            2130969123, 2130969309, 2130970029, 2130970209,
    };
    /**
     * One entry. 2130969141 also appears in STYLEABLE_a, STYLEABLE_k, STYLEABLE_f0 and several
     * later arrays.
     */
    public static final int[] STYLEABLE_a2 = {
            2130969141,
    };
    public static final int[] STYLEABLE_b2 = {
            2130968923, 2130969141, 2130969219, 2130969220,
            2130969387, 2130969991, 2130970005,
    };
    /**
     * Two consecutive values; STYLEABLE_g2 below holds only the first of them, 2130968710.
     */
    public static final int[] STYLEABLE_c2 = {
            2130968710, 2130968711,
    };
    /**
     * Seventeen entries, indexes 0 to 16. The value 16842766 at index 0 is also the first entry of
     * STYLEABLE_k3, STYLEABLE_E4, STYLEABLE_z5 and STYLEABLE_M6.
     */
    public static final int[] STYLEABLE_f2 = {
            16842766, 2130968684, 2130968685, 2130968725,
            2130969141, 2130969163, 2130969237, 2130969238,
            2130969387, 2130969403, 2130969663, 2130969884,
            2130969924, 2130969972, 2130969980, 2130969991,
            2130970303,
    };
    public static final int[] STYLEABLE_g2 = {
            2130968710,
    };
    public static final int[] STYLEABLE_i2 = {
            2130969470, 2130969578,
    };
    /**
     * Seven consecutive values, so entry i is 2130969292 + i, and the last, at index 6, is
     * 2130969298.
     */
    public static final int[] STYLEABLE_j2 = {
            2130969292, 2130969293, 2130969294, 2130969295,
            2130969296, 2130969297, 2130969298,
    };
    public static final int[] STYLEABLE_k2 = {
            16844082, 16844083, 16844095, 16844143,
            16844144, 2130969290, 2130969299, 2130969300,
            2130969301, 2130970295,
    };
    public static final int[] STYLEABLE_l2 = {
            16843017, 16843264, 2130969304,
    };
    /**
     * Three entries. STYLEABLE_q2 below holds the same first and last values without the middle
     * one, so index 1 means 16842960 here but 16842961 there.
     */
    public static final int[] STYLEABLE_p2 = {
            16842755, 16842960, 16842961,
    };
    public static final int[] STYLEABLE_q2 = {
            16842755, 16842961,
    };
    public static final int[] STYLEABLE_r2 = {
            16843165, 16843166, 16843169, 16843170,
            16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051,
    };
    public static final int[] STYLEABLE_s2 = {
            16843173, 16844052,
    };
    /**
     * Fourteen entries; indexes 5 to 8 are the consecutive run 2130969425 to 2130969428.
     */
    public static final int[] STYLEABLE_t2 = {
            2130968643, 2130968722, 2130968744, 2130969022,
            2130969044, 2130969425, 2130969426, 2130969427,
            2130969428, 2130969789, 2130969926, 2130969927,
            2130969936, 2130970323,
    };
    public static final int[] STYLEABLE_u2 = {
            2130969608, 2130969609, 2130969610, 2130969794,
            2130969796, 2130969797, 2130969799, 2130969801,
    };
    /**
     * Nineteen entries, indexes 0 to 18. Indexes 0 to 9 hold 16843551 to 16843560, so in that span
     * the value is 16843551 + index.
     */
    public static final int[] STYLEABLE_v2 = {
            16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840,
            2130969048, 2130969306, 2130969743, 2130969745,
            2130970286, 2130970288, 2130970290,
    };
    /**
     * Twenty-one entries, with the same first sixteen as STYLEABLE_y2. Index 16 holds 2130970325
     * here and 2130970324 there, and STYLEABLE_y2 index 17 equals this array's index 16.
     */
    public static final int[] STYLEABLE_w2 = {
            16843551, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969048, 2130969306,
            2130969743, 2130969745, 2130970288, 2130970290,
            2130970325, 2130970326, 2130970327, 2130970328,
            2130970329,
    };
    public static final int[] STYLEABLE_x2 = {
            2130969048, 2130969118, 2130969306, 2130969482,
            2130969745, 2130969810, 2130969814, 2130969815,
            2130969816, 2130969817, 2130970020, 2130970288,
    };
    /**
     * Twenty-one entries. Compared with STYLEABLE_w2, the tail runs from 2130970324 to 2130970328
     * instead of from 2130970325 to 2130970329, so no index from 16 to 20 holds the same value in
     * both.
     */
    public static final int[] STYLEABLE_y2 = {
            16843551, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969048, 2130969306,
            2130969743, 2130969745, 2130970288, 2130970290,
            2130970324, 2130970325, 2130970326, 2130970327,
            2130970328,
    };
    /**
     * Thirteen entries; the last three are the consecutive values 2130970317, 2130970318 and
     * 2130970319.
     */
    public static final int[] STYLEABLE_z2 = {
            2130969306, 2130969745, 2130969746, 2130969747,
            2130969770, 2130969772, 2130969773, 2130970292,
            2130970293, 2130970294, 2130970317, 2130970318,
            2130970319,
    };
    /**
     * Seventy-six entries, indexes 0 to 75, in ascending order. From index 16 it runs upward from
     * 2130969505, stepping over 2130969539 and 2130969551, so position and value drift apart.
     */
    public static final int[] STYLEABLE_A2 = {
            16842948, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843701,
            16843702, 2130968706, 2130968707, 2130968708,
            2130968851, 2130969003, 2130969004, 2130969374,
            2130969505, 2130969506, 2130969507, 2130969508,
            2130969509, 2130969510, 2130969511, 2130969512,
            2130969513, 2130969514, 2130969515, 2130969516,
            2130969517, 2130969518, 2130969519, 2130969520,
            2130969521, 2130969522, 2130969523, 2130969524,
            2130969525, 2130969526, 2130969527, 2130969528,
            2130969529, 2130969530, 2130969531, 2130969532,
            2130969533, 2130969534, 2130969535, 2130969536,
            2130969537, 2130969538, 2130969540, 2130969541,
            2130969542, 2130969543, 2130969544, 2130969545,
            2130969546, 2130969547, 2130969548, 2130969549,
            2130969550, 2130969552, 2130969553, 2130969554,
            2130969555, 2130969556, 2130969557, 2130969558,
            2130969559, 2130969560, 2130969563, 2130969569,
            2130969662, 2130969667, 2130969691, 2130969696,
    };
    public static final int[] STYLEABLE_B2 = {
            16842927, 16842948, 16843046, 16843047,
            16843048, 2130969102, 2130969107, 2130969668,
            2130969989,
    };
    public static final int[] STYLEABLE_C2 = {
            16842931, 16842996, 16842997, 16843137,
    };
    public static final int[] STYLEABLE_D2 = {
            2130969430, 2130969434, 2130970282,
    };
    public static final int[] STYLEABLE_E2 = {
            16843436, 16843437,
    };
    public static final int[] STYLEABLE_F2 = {
            2130968677, 2130968678, 2130968679, 2130968680,
            2130968684,
    };
    /**
     * Six consecutive values, so entry i is 2130969611 + i, up to 2130969616 at index 5.
     */
    public static final int[] STYLEABLE_G2 = {
            2130969611, 2130969612, 2130969613, 2130969614,
            2130969615, 2130969616,
    };
    /**
     * Seven entries; the last four are the consecutive run 2130970012 to 2130970015.
     */
    public static final int[] STYLEABLE_H2 = {
            16843296, 16843916, 2130969131, 2130970012,
            2130970013, 2130970014, 2130970015,
    };
    /**
     * Twenty-two entries, indexes 0 to 21. Indexes 1 to 4 hold 16843191 to 16843194, the same four
     * values that open STYLEABLE_z3.
     */
    public static final int[] STYLEABLE_P2 = {
            16842964, 16843191, 16843192, 16843193,
            16843194, 16843237, 2130968684, 2130968685,
            2130969032, 2130969141, 2130969404, 2130969406,
            2130969407, 2130969408, 2130969411, 2130969412,
            2130969924, 2130969972, 2130969980, 2130970073,
            2130970074, 2130970258,
    };
    public static final int[] STYLEABLE_k3 = {
            16842766, 2130968861, 2130969969, 2130970019,
    };
    /**
     * Eleven entries, with two consecutive runs: 2130969061 to 2130969064 at indexes 2 to 5, and
     * 2130970345 to 2130970347 at indexes 8 to 10.
     */
    public static final int[] STYLEABLE_p3 = {
            16843277, 2130968684, 2130969061, 2130969062,
            2130969063, 2130969064, 2130969763, 2130969896,
            2130970345, 2130970346, 2130970347,
    };
    public static final int[] STYLEABLE_z3 = {
            16843191, 16843192, 16843193, 16843194,
            2130969451, 2130969463, 2130969464, 2130969471,
            2130969472, 2130969477,
    };
    /**
     * Thirteen entries; indexes 3 to 6 are the consecutive run 2130968865 to 2130968868, while
     * index 2 holds 2130968863.
     */
    public static final int[] STYLEABLE_K3 = {
            16843237, 2130968787, 2130968863, 2130968865,
            2130968866, 2130968867, 2130968868, 2130969924,
            2130969972, 2130969980, 2130970063, 2130970073,
            2130970074,
    };
    public static final int[] STYLEABLE_V3 = {
            16843015, 2130968766, 2130968768, 2130968770,
            2130968771, 2130968776, 2130968850, 2130968870,
            2130969193, 2130969201, 2130970306,
    };
    /**
     * Two consecutive values, 2130970064 and 2130970065.
     */
    public static final int[] STYLEABLE_g4 = {
            2130970064, 2130970065,
    };
    public static final int[] STYLEABLE_h4 = {
            2130969103, 2130969105, 2130969106, 2130969108,
            2130969495,
    };
    /**
     * Two entries. Index 1 equals the only entry of STYLEABLE_S5, 2130970306.
     */
    public static final int[] STYLEABLE_i4 = {
            2130968776, 2130970306,
    };
    /**
     * Two entries. The same pair sits together inside several larger arrays, for example at
     * indexes 6 and 7 of STYLEABLE_t5.
     */
    public static final int[] STYLEABLE_l4 = {
            2130969972, 2130969980,
    };
    /**
     * Seven entries forming two consecutive runs: 2130970213 to 2130970216 at indexes 0 to 3, and
     * 2130970277 to 2130970279 at indexes 4 to 6.
     */
    public static final int[] STYLEABLE_o4 = {
            2130970213, 2130970214, 2130970215, 2130970216,
            2130970277, 2130970278, 2130970279,
    };
    /**
     * Three entries. STYLEABLE_t4 below shares indexes 1 and 2 (16844159 and 2130969577) and
     * differs only at index 0.
     */
    public static final int[] STYLEABLE_p4 = {
            16843958, 16844159, 2130969577,
    };
    public static final int[] STYLEABLE_t4 = {
            16842804, 16844159, 2130969577,
    };
    public static final int[] STYLEABLE_x4 = {
            2130968684, 2130968909, 2130969483,
    };
    public static final int[] STYLEABLE_y4 = {
            2130969602, 2130969605, 2130969756, 2130970082,
            2130970244,
    };
    /**
     * Six entries. STYLEABLE_F4 holds five of them too, but not 16843232; it has 16843233 instead.
     */
    public static final int[] STYLEABLE_E4 = {
            16842766, 16842960, 16843156, 16843230,
            16843231, 16843232,
    };
    /**
     * Twenty-three entries, indexes 0 to 22. The thirteen smaller values come first, ending with
     * 16843375 at index 12.
     */
    public static final int[] STYLEABLE_F4 = {
            16842754, 16842766, 16842960, 16843014,
            16843156, 16843230, 16843231, 16843233,
            16843234, 16843235, 16843236, 16843237,
            16843375, 2130968595, 2130968615, 2130968617,
            2130968642, 2130969007, 2130969411, 2130969412,
            2130969768, 2130969987, 2130970266,
    };
    /**
     * Nine entries; indexes 1 to 6 hold the consecutive run 16843052 to 16843057.
     */
    public static final int[] STYLEABLE_G4 = {
            16842926, 16843052, 16843053, 16843054,
            16843055, 16843056, 16843057, 2130969883,
            2130970075,
    };
    /**
     * Six consecutive values, so entry i is 2130969697 + i, up to 2130969702 at index 5.
     */
    public static final int[] STYLEABLE_H4 = {
            2130969697, 2130969698, 2130969699, 2130969700,
            2130969701, 2130969702,
    };
    public static final int[] STYLEABLE_I4 = {
            2130968645, 2130968648, 2130969118, 2130969742,
            2130969744, 2130969810, 2130969889, 2130969890,
            2130969891, 2130970288,
    };
    public static final int[] STYLEABLE_J4 = {
            2130969771, 2130969774,
    };
    public static final int[] STYLEABLE_K4 = {
            2130968654, 2130969045, 2130969497, 2130969703,
            2130969743, 2130969992,
    };
    public static final int[] STYLEABLE_L4 = {
            2130969067, 2130969498,
    };
    /**
     * Three consecutive values, 2130970138 to 2130970140.
     */
    public static final int[] STYLEABLE_M4 = {
            2130970138, 2130970139, 2130970140,
    };
    public static final int[] STYLEABLE_N4 = {
            16843093, 16843097, 16843173, 2130969607,
            2130969972,
    };
    public static final int[] STYLEABLE_O4 = {
            2130968619, 2130968684, 2130969141, 2130969449,
            2130969450, 2130969455, 2130969456, 2130969460,
            2130969461, 2130969462, 2130969474, 2130969475,
            2130969476, 2130969477, 2130969492, 2130969686,
    };
    public static final int[] STYLEABLE_P4 = {
            2130969378, 2130969458, 2130969688, 2130969794,
            2130969799, 2130969801, 2130969972, 2130969980,
    };
    /**
     * Thirty-six entries, indexes 0 to 35. The four smaller values sit at indexes 0 to 3, and the
     * larger ones start at index 4 with 2130968728.
     */
    public static final int[] STYLEABLE_Q4 = {
            16842931, 16842964, 16842973, 16843039,
            2130968728, 2130969105, 2130969106, 2130969129,
            2130969141, 2130969378, 2130969450, 2130969452,
            2130969454, 2130969455, 2130969456, 2130969457,
            2130969462, 2130969463, 2130969464, 2130969465,
            2130969466, 2130969467, 2130969468, 2130969469,
            2130969473, 2130969475, 2130969477, 2130969478,
            2130969686, 2130969972, 2130969980, 2130970076,
            2130970077, 2130970078, 2130970079, 2130970267,
    };
    public static final int[] STYLEABLE_R4 = {
            2130968906, 2130970137,
    };
    /**
     * Nineteen entries; indexes 11 to 15 are the consecutive run 2130970041 to 2130970045.
     */
    public static final int[] STYLEABLE_S4 = {
            2130968664, 2130969113, 2130969116, 2130969117,
            2130969576, 2130969658, 2130969666, 2130969748,
            2130969761, 2130969776, 2130969925, 2130970041,
            2130970042, 2130970043, 2130970044, 2130970045,
            2130970268, 2130970269, 2130970270,
    };
    public static final int[] STYLEABLE_T4 = {
            16843126, 16843465, 2130969788,
    };
    public static final int[] STYLEABLE_U4 = {
            2130970060,
    };
    public static final int[] STYLEABLE_V4 = {
            16842972, 16843551, 2130969539, 2130969743,
            2130970320,
    };
    public static final int[] STYLEABLE_W4 = {
            2130969639,
    };
    public static final int[] STYLEABLE_Y4 = {
            2130969693, 2130970310,
    };
    public static final int[] STYLEABLE_Z4 = {
            2130969793, 2130969800,
    };
    /**
     * Twelve entries; indexes 3 to 7 are the consecutive run 2130969239 to 2130969243.
     */
    public static final int[] STYLEABLE_a5 = {
            16842948, 16842987, 16842993, 2130969239,
            2130969240, 2130969241, 2130969242, 2130969243,
            2130969499, 2130969921, 2130970028, 2130970050,
    };
    public static final int[] STYLEABLE_c5 = {
            2130969442,
    };
    public static final int[] STYLEABLE_d5 = {
            2130968717,
    };
    public static final int[] STYLEABLE_f5 = {
            16842804, 16843087, 16843088, 2130968684,
            2130969069, 2130969071, 2130969141, 2130969303,
            2130969388, 2130969756, 2130970073, 2130970074,
            2130970242,
    };
    /**
     * Twenty-nine entries, indexes 0 to 28; the first seven are the smaller values, from 16842804
     * to 16843364.
     */
    public static final int[] STYLEABLE_g5 = {
            16842804, 16842970, 16843039, 16843087,
            16843088, 16843296, 16843364, 2130968646,
            2130968647, 2130968666, 2130968674, 2130968684,
            2130968911, 2130968997, 2130969070, 2130969311,
            2130969378, 2130969388, 2130969413, 2130969496,
            2130969892, 2130969893, 2130969947, 2130969948,
            2130969954, 2130970080, 2130970091, 2130970305,
            2130970321,
    };
    /**
     * Ten entries. Indexes 0 to 4 run from 2130969027 to 2130969031, and index 5 is 2130969033,
     * stepping over 2130969032.
     */
    public static final int[] STYLEABLE_h5 = {
            2130969027, 2130969028, 2130969029, 2130969030,
            2130969031, 2130969033, 2130969034, 2130969035,
            2130969036, 2130969037,
    };
    /**
     * Eleven entries; indexes 0 to 6 are the consecutive run 2130969014 to 2130969020, so there
     * the value is 2130969014 + index.
     */
    public static final int[] STYLEABLE_s5 = {
            2130969014, 2130969015, 2130969016, 2130969017,
            2130969018, 2130969019, 2130969020, 2130969972,
            2130969980, 2130970073, 2130970074,
    };
    public static final int[] STYLEABLE_t5 = {
            16843039, 16843040, 16843840, 2130968684,
            2130968712, 2130969026, 2130969972, 2130969980,
    };
    /**
     * Thirty entries, indexes 0 to 29; five smaller values come first, starting with 16842766.
     */
    public static final int[] STYLEABLE_z5 = {
            16842766, 16842788, 16843078, 16843486,
            16843487, 2130969375, 2130969376, 2130969486,
            2130969491, 2130969695, 2130970210, 2130970211,
            2130970212, 2130970217, 2130970218, 2130970219,
            2130970223, 2130970224, 2130970229, 2130970230,
            2130970231, 2130970235, 2130970236, 2130970237,
            2130970273, 2130970274, 2130970275, 2130970280,
            2130970281, 2130970282,
    };
    /**
     * Three consecutive values, 2130970025 to 2130970027.
     */
    public static final int[] STYLEABLE_A5 = {
            2130970025, 2130970026, 2130970027,
    };
    public static final int[] STYLEABLE_B5 = {
            16843039, 2130968616, 2130968651, 2130968681,
            2130968684, 2130968685, 2130969141, 2130969659,
            2130969972, 2130969980,
    };
    public static final int[] STYLEABLE_M5 = {
            16842930, 16843126, 16843131, 16843362,
            2130969866,
    };
    /**
     * Two entries. The second, 2130969005, is also index 0 of STYLEABLE_p8.
     */
    public static final int[] STYLEABLE_N5 = {
            16842960, 2130969005,
    };
    /**
     * Holds the same contents as STYLEABLE_h but is a separate array object, so identity
     * comparison between the two is false.
     */
    public static final int[] STYLEABLE_O5 = {
            16843036, 16843156, 16843157, 16843158,
            16843532, 16843533,
    };
    public static final int[] STYLEABLE_P5 = {
            16843161,
    };
    public static final int[] STYLEABLE_Q5 = {
            2130969077,
    };
    public static final int[] STYLEABLE_R5 = {
            16843044, 16843045, 16843074, 2130969994,
            2130970040, 2130970097, 2130970098, 2130970102,
            2130970220, 2130970221, 2130970222, 2130970272,
            2130970284, 2130970285,
    };
    /**
     * One entry; only index 0 is valid.
     */
    public static final int[] STYLEABLE_S5 = {
            2130970306,
    };
    public static final int[] STYLEABLE_T5 = {
            16842754, 16842994, 16843087,
    };
    /**
     * Twenty-seven entries. Values run from 2130970105 to 2130970135 but skip 2130970106,
     * 2130970118, 2130970129 and 2130970132, so past index 0 the value is not 2130970105 + index:
     * index 1 is 2130970107.
     */
    public static final int[] STYLEABLE_U5 = {
            2130970105, 2130970107, 2130970108, 2130970109,
            2130970110, 2130970111, 2130970112, 2130970113,
            2130970114, 2130970115, 2130970116, 2130970117,
            2130970119, 2130970120, 2130970121, 2130970122,
            2130970123, 2130970124, 2130970125, 2130970126,
            2130970127, 2130970128, 2130970130, 2130970131,
            2130970133, 2130970134, 2130970135,
    };
    /**
     * Sixteen entries; twelve smaller values fill indexes 0 to 11, and the larger ones fill 12 to
     * 15.
     */
    public static final int[] STYLEABLE_w6 = {
            16842901, 16842902, 16842903, 16842904,
            16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843692, 16844165,
            2130969291, 2130969300, 2130970142, 2130970198,
    };
    public static final int[] STYLEABLE_K6 = {
            2130970193,
    };
    /**
     * Seventy-four entries, indexes 0 to 73, in ascending order; the first seven are the smaller
     * values, from 16842766 to 16843098.
     */
    public static final int[] STYLEABLE_M6 = {
            16842766, 16842906, 16843039, 16843071,
            16843088, 16843095, 16843098, 2130968733,
            2130968734, 2130968735, 2130968736, 2130968737,
            2130968738, 2130968739, 2130968740, 2130968741,
            2130968742, 2130968743, 2130969038, 2130969039,
            2130969040, 2130969041, 2130969042, 2130969043,
            2130969046, 2130969047, 2130969153, 2130969154,
            2130969155, 2130969156, 2130969157, 2130969158,
            2130969159, 2130969160, 2130969194, 2130969195,
            2130969196, 2130969197, 2130969198, 2130969199,
            2130969202, 2130969203, 2130969210, 2130969382,
            2130969383, 2130969384, 2130969385, 2130969394,
            2130969395, 2130969396, 2130969397, 2130969805,
            2130969806, 2130969807, 2130969808, 2130969809,
            2130969828, 2130969829, 2130969830, 2130969880,
            2130969881, 2130969882, 2130969972, 2130969980,
            2130970052, 2130970053, 2130970054, 2130970055,
            2130970056, 2130970057, 2130970058, 2130970088,
            2130970089, 2130970090,
    };
    public static final int[] STYLEABLE_h8 = {
            16842804, 2130969161, 2130969162,
    };
    /**
     * Thirty entries. Indexes 5 to 10 hold the consecutive run 2130969008 to 2130969013, which
     * sits at indexes 3 to 8 in STYLEABLE_a.
     */
    public static final int[] STYLEABLE_l8 = {
            16842927, 16843072, 2130968767, 2130968920,
            2130968921, 2130969008, 2130969009, 2130969010,
            2130969011, 2130969012, 2130969013, 2130969601,
            2130969603, 2130969660, 2130969686, 2130969754,
            2130969755, 2130969866, 2130970081, 2130970083,
            2130970084, 2130970243, 2130970247, 2130970248,
            2130970249, 2130970250, 2130970251, 2130970252,
            2130970254, 2130970255,
    };
    public static final int[] STYLEABLE_m8 = {
            16842804, 16842904, 16842965, 16842998,
            16843071, 16843072, 16843087, 2130968684,
            2130969990,
    };
    /**
     * Twelve entries; indexes 0 to 8 are the consecutive run 16843552 to 16843560.
     */
    public static final int[] STYLEABLE_n8 = {
            16843552, 16843553, 16843554, 16843555,
            16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130970286,
    };
    public static final int[] STYLEABLE_o8 = {
            16842960, 2130968672, 2130969001, 2130969002,
            2130969135, 2130969498, 2130969740, 2130969810,
            2130970051, 2130970287, 2130970289,
    };
    /**
     * Five entries; indexes 1 to 4 are the consecutive run 2130969905 to 2130969908.
     */
    public static final int[] STYLEABLE_p8 = {
            2130969005, 2130969905, 2130969906, 2130969907,
            2130969908,
    };
    public static final int[] STYLEABLE_q8 = {
            16842752, 16842970, 2130969795, 2130969798,
            2130970208,
    };
    /**
     * Three entries. It starts with 16842964, the same first value as STYLEABLE_k.
     */
    public static final int[] STYLEABLE_r8 = {
            16842964, 2130968684, 2130968685,
    };
    /**
     * One entry. 16842948 is also the first value of STYLEABLE_S1, STYLEABLE_T1, STYLEABLE_V1,
     * STYLEABLE_A2 and STYLEABLE_a5, and index 1 of STYLEABLE_B2.
     */
    public static final int[] STYLEABLE_s8 = {
            16842948,
    };
    /**
     * Three entries. Indexes 1 and 2 are the consecutive values 16842994 and 16842995, and index
     * 0, 16842960, is also index 0 of STYLEABLE_N5.
     */
    public static final int[] STYLEABLE_t8 = {
            16842960, 16842994, 16842995,
    };
}
