// Stand-in: compile-only holder for the state words that Google's mixers in src/main use.
// Not Google's code; no job runs it.
package com.google.android.gms.internal;

class zzai {
    interface zza {
        void zzc(byte[] in, byte[] out);
    }

    int zzjA, zzjB, zzjC, zzjD, zzjE, zzjF, zzjG, zzjH, zzjI, zzjJ, zzjK, zzjL, zzjM, zzjN, zzjO, zzjP;
    int zzjQ, zzjR, zzjS, zzjT, zzjU, zzjV, zzjW, zzjX, zzjY, zzjZ, zzjc, zzjd, zzje, zzjf, zzjg, zzjh;
    int zzji, zzjj, zzjk, zzjl, zzjm, zzjn, zzjo, zzjp, zzjq, zzjr, zzjs, zzjt, zzju, zzjv, zzjw, zzjx;
    int zzjy, zzjz, zzkA, zzkB, zzkC, zzkD, zzkE, zzkF, zzkG, zzkH, zzkI, zzkJ, zzkK, zzkL, zzkM, zzkN;
    int zzkO, zzkP, zzkQ, zzkR, zzkS, zzkT, zzkU, zzkV, zzkW, zzkX, zzkY, zzkZ, zzka, zzkb, zzkc, zzkd;
    int zzke, zzkf, zzkg, zzkh, zzki, zzkj, zzkk, zzkl, zzkm, zzkn, zzko, zzkp, zzkq, zzkr, zzks, zzkt;
    int zzku, zzkv, zzkw, zzkx, zzky, zzkz, zzlA, zzlB, zzlC, zzlD, zzlE, zzlF, zzlG, zzlH, zzlI, zzlJ;
    int zzlK, zzlL, zzlM, zzlN, zzlO, zzlP, zzlQ, zzlR, zzlS, zzlT, zzlU, zzlV, zzlW, zzlX, zzlY, zzlZ;
    int zzla, zzlb, zzlc, zzld, zzle, zzlf, zzlg, zzlh, zzli, zzlj, zzlk, zzll, zzlm, zzln, zzlo, zzlp;
    int zzlq, zzlr, zzls, zzlt, zzlu, zzlv, zzlw, zzlx, zzly, zzlz, zzmA, zzmB, zzmC, zzmD, zzmE, zzmF;
    int zzmG, zzmH, zzmI, zzma, zzmb, zzmc, zzmd, zzme, zzmf, zzmg, zzmh, zzmi, zzmj, zzmk, zzml, zzmm;
    int zzmn, zzmo, zzmp, zzmq, zzmr, zzms, zzmt, zzmu, zzmv, zzmw, zzmx, zzmy, zzmz;
}
