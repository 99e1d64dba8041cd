// Stand-in: compile-only holder for the state words that StateUpdater mixes.
// Not Google's code; no job runs it.
package com.google.android.gms.internal;

class CipherState {
    int jA, jB, jC, jD, jE, jF, jG, jH, jI, jJ, jK, jL, jM, jN, jO, jP, jQ, jR, jS, jT, jU, jV, jW, jX;
    int jY, jZ, jc, jd, je, jf, jh, ji, jj, jl, jm, jn, jp, jq, jr, jt, ju, jv, jw, jx, jz, kA, kB, kC;
    int kD, kE, kF, kG, kH, kI, kJ, kK, kL, kM, kN, kO, kP, kQ, kR, kS, kT, kU, kV, kW, kX, kY, kZ, ka;
    int kb, kc, kd, ke, kf, kg, kh, kj, kk, kl, km, kn, ko, kp, kq, kr, ks, kt, ku, kv, kw, kx, ky, kz;
    int lA, lB, lC, lD, lE, lF, lG, lH, lI, lJ, lK, lL, lM, lN, lO, lP, lQ, lR, lS, lT, lU, lV, lW, lX;
    int lY, lZ, la, lb, lc, ld, le, lf, lg, lh, li, lj, lk, ll, lm, ln, lo, lp, lq, lr, ls, lt, lu, lv;
    int lw, lx, ly, lz, ma, mb, mc, md, me, mf, mg, mh, mi;
}
