/*
 * Stand-in for the app's native audio libraries: the JNI methods of com.ralnenix.libs.* and
 * com.ralnenix.jni.DirectPcm that the Java code calls, written from their Java callers.
 * build.sh compiles this one source once per library name with -DLIB_<name>, so every native
 * lives in exactly one library (names as LibraryNameMap gives them to SoManager.loadSo):
 *   singScore           sscoreLib: pitch file -> MI notes; sung pitch per block -> note scores
 *   Audiocnloop         LoopBuffer, and DirectPcm (the flavour maps "directpcm" to no library)
 *   RalnenixAudioUtil   AudioUtil (mono to stereo; a mono voice summed into stereo music), and
 *                       PcmSample (the flavour maps "resample" to no library)
 *   RalnenixAudiocodec  AudioDecoder: WAV (or raw 44100 Hz stereo) files -> 44100 Hz PCM blocks
 *   AudiocnMP4codec     aacEncoder: keeps the PCM it is given and writes it as a WAV file
 *   Mixed               Combination: sums two PCM files into one, with clipping
 *   RalnenixSoundtouch  SoundTouch: key change by resampling each block
 *   ffmpegJni           the dependency library loaded first; no natives of its own
 * PCM is 16-bit little-endian throughout.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define H(p) ((jlong) (intptr_t) (p))
#define P(t, h) ((t *) (intptr_t) (h))

static short clip(int v) {
    return (short) (v > 32767 ? 32767 : v < -32768 ? -32768 : v);
}

/* ---- reading a PCM file as 44100 Hz frames: WAV (PCM 16-bit, any rate, 1 or 2 channels), else raw 44100 Hz stereo ---- */
typedef struct {
    FILE *f;
    int rate, ch;
    long long left, got, made;  /* data bytes left, input frames read, output frames made */
    short cur[2];
} Src;

static unsigned le(const unsigned char *b, int n) {
    return n == 2 ? b[0] | b[1] << 8 : b[0] | b[1] << 8 | b[2] << 16 | (unsigned) b[3] << 24;
}

static int src_open(Src *s, const char *path) {
    unsigned char b[16];
    memset(s, 0, sizeof *s);
    if (!(s->f = fopen(path, "rb")))
        return -1;
    s->rate = 44100;
    s->ch = 2;
    if (fread(b, 1, 12, s->f) == 12 && !memcmp(b, "RIFF", 4) && !memcmp(b + 8, "WAVE", 4)) {
        while (fread(b, 1, 8, s->f) == 8) {
            unsigned size = le(b + 4, 4);
            if (!memcmp(b, "data", 4)) {
                s->left = size;
                return 0;
            }
            if (!memcmp(b, "fmt ", 4) && size >= 16 && fread(b, 1, 16, s->f) == 16) {
                s->ch = le(b + 2, 2);
                s->rate = le(b + 4, 4);
                if (le(b, 2) != 1 || le(b + 14, 2) != 16 || s->ch < 1 || s->ch > 2 || s->rate <= 0)
                    break;
                size -= 16;
            }
            fseek(s->f, size + (size & 1), SEEK_CUR);
        }
        fclose(s->f);
        s->f = NULL;
        return -1;
    }
    fseek(s->f, 0, SEEK_END);
    s->left = ftell(s->f);
    fseek(s->f, 0, SEEK_SET);
    return 0;
}

/* Frames the file gives at 44100 Hz. */
static long long src_total(Src *s) {
    return s->left / (2 * s->ch) * 44100 / s->rate;
}

/* Next frame at 44100 Hz (nearest input frame) into out[0..ch-1]; 0 at the end. */
static int src_frame(Src *s, short *out) {
    long long need = s->made * s->rate / 44100;
    unsigned char b[4];
    int c;
    while (s->got <= need) {
        if (s->left < 2 * s->ch || fread(b, 1, 2 * s->ch, s->f) != (size_t) (2 * s->ch))
            return 0;
        s->left -= 2 * s->ch;
        s->got++;
        for (c = 0; c < s->ch; c++)
            s->cur[c] = (short) le(b + 2 * c, 2);
    }
    s->made++;
    memcpy(out, s->cur, 2 * s->ch);
    return 1;
}

static void put_le(FILE *f, unsigned v, int n) {
    while (n--) {
        fputc(v & 255, f);
        v >>= 8;
    }
}

static void wav_header(FILE *f, int ch, int rate, unsigned bytes) {
    fwrite("RIFF", 1, 4, f);
    put_le(f, 36 + bytes, 4);
    fwrite("WAVEfmt ", 1, 8, f);
    put_le(f, 16, 4);
    put_le(f, 1, 2);
    put_le(f, ch, 2);
    put_le(f, rate, 4);
    put_le(f, rate * ch * 2, 4);
    put_le(f, ch * 2, 2);
    put_le(f, 16, 2);
    fwrite("data", 1, 4, f);
    put_le(f, bytes, 4);
}

#ifdef LIB_singScore
/* ---- sscoreLib: one scoring session per process ----
 * The pitch file is text, one note per line: "<start ms> <end ms> <pitch as MIDI note>"; any
 * non-digit characters separate the numbers. Each doScoring block (mono, 44100 Hz) gets its sung
 * pitch by autocorrelation; a block inside a note is a hit when that pitch is within a semitone of
 * the note's (octave ignored); when a note ends, its score is the hit share of its blocks (0..100).
 * Results as the Java side reads them (sscoreLib.doScoring, ScoringPlayerBase.onScoreData):
 * isEndPitch = a pitch was sung in the block, isNoteStart = that pitch, FlagOfScore/ScoreOfPitch =
 * a note ended and its score, isFinish = past the last note. */
static pthread_mutex_t sc_lock = PTHREAD_MUTEX_INITIALIZER;
static int sc_n, sc_cur, sc_hits, sc_blocks;
static int *sc_start, *sc_end, *sc_pitch;
static long long sc_samples;

static void sc_free(void) {
    free(sc_start);
    free(sc_end);
    free(sc_pitch);
    sc_start = sc_end = sc_pitch = NULL;
    sc_n = sc_cur = sc_hits = sc_blocks = 0;
    sc_samples = 0;
}

JNIEXPORT jshort JNICALL Java_com_ralnenix_libs_sscoreLib_doInit(JNIEnv *e, jclass c, jbyteArray buf, jobject mi,
        jshort timerate, jshort starttiming, jobject ctx) {
    jsize len = buf ? (*e)->GetArrayLength(e, buf) : 0, i;
    jbyte *b = len ? (*e)->GetByteArrayElements(e, buf, NULL) : NULL;
    int v[3], k = 0, num = 0, digits = 0, neg = 0, cap = 0;
    pthread_mutex_lock(&sc_lock);
    sc_free();
    for (i = 0; i <= len; i++) {
        int ch = i < len ? b[i] : ' ';
        if (ch >= '0' && ch <= '9') {
            num = num * 10 + ch - '0';
            digits = 1;
            continue;
        }
        if (digits) {
            v[k++] = neg ? -num : num;
            if (k == 3) {
                if (sc_n == cap) {
                    cap = cap ? cap * 2 : 256;
                    sc_start = realloc(sc_start, cap * sizeof(int));
                    sc_end = realloc(sc_end, cap * sizeof(int));
                    sc_pitch = realloc(sc_pitch, cap * sizeof(int));
                }
                sc_start[sc_n] = v[0];
                sc_end[sc_n] = v[1];
                sc_pitch[sc_n++] = v[2];
                k = 0;
            }
        }
        num = digits = 0;
        neg = ch == '-';
    }
    if (b)
        (*e)->ReleaseByteArrayElements(e, buf, b, JNI_ABORT);
    if (sc_n) {
        jclass mc = (*e)->GetObjectClass(e, mi);
        jshortArray p = (*e)->NewShortArray(e, sc_n);
        jintArray s = (*e)->NewIntArray(e, sc_n), en = (*e)->NewIntArray(e, sc_n);
        for (i = 0; i < sc_n; i++) {
            jshort ps = (jshort) sc_pitch[i];
            (*e)->SetShortArrayRegion(e, p, i, 1, &ps);
        }
        (*e)->SetIntArrayRegion(e, s, 0, sc_n, sc_start);
        (*e)->SetIntArrayRegion(e, en, 0, sc_n, sc_end);
        (*e)->SetObjectField(e, mi, (*e)->GetFieldID(e, mc, "pitch", "[S"), p);
        (*e)->SetObjectField(e, mi, (*e)->GetFieldID(e, mc, "Start", "[I"), s);
        (*e)->SetObjectField(e, mi, (*e)->GetFieldID(e, mc, "End", "[I"), en);
    }
    k = sc_n;
    pthread_mutex_unlock(&sc_lock);
    return (jshort) k;
}

/* Sung pitch (MIDI note) of n mono samples at 44100 Hz, 0 when quiet or unpitched (80..1000 Hz). */
static int sung_pitch(const short *x, int n) {
    double e0 = 0, best = 0;
    int i, lag, at = 0;
    for (i = 0; i < n; i++)
        e0 += (double) x[i] * x[i];
    if (n < 1200 || e0 / n < 300.0 * 300.0)
        return 0;
    for (lag = 44; lag <= 551 && lag < n / 2; lag++) {
        double r = 0, el = 0;
        for (i = 0; i + lag < n; i++) {
            r += (double) x[i] * x[i + lag];
            el += (double) x[i + lag] * x[i + lag];
        }
        r /= sqrt(e0 * el) + 1;
        if (r > best) {
            best = r;
            at = lag;
        }
    }
    return best < 0.5 ? 0 : (int) lround(69 + 12 * log2(44100.0 / at / 440.0));
}

JNIEXPORT jshort JNICALL Java_com_ralnenix_libs_sscoreLib_doScoring(JNIEnv *e, jclass c, jbyteArray audio, jshort nSamples,
        jshort delaytime, jint starttime, jshortArray scoreOfPitch, jshortArray flagOfScore, jshortArray noteStart,
        jshortArray endPitch, jshortArray finish) {
    int n = nSamples, i;
    short *x;
    jshort sung, has, flag = 0, score = 0, done;
    long long t;
    if (n > (*e)->GetArrayLength(e, audio) / 2)
        n = (*e)->GetArrayLength(e, audio) / 2;
    if (n < 0)
        n = 0;
    x = malloc(2 * n + 2);
    (*e)->GetByteArrayRegion(e, audio, 0, 2 * n, (jbyte *) x);
    for (i = 0; i < n; i++) {
        unsigned char *q = (unsigned char *) (x + i);
        x[i] = (short) (q[0] | q[1] << 8);
    }
    sung = (jshort) sung_pitch(x, n);
    free(x);
    has = sung > 0;
    pthread_mutex_lock(&sc_lock);
    if (starttime != 0)
        sc_samples = (long long) starttime * 44100 / 1000;
    t = sc_samples * 1000 / 44100 - delaytime;
    sc_samples += n;
    while (sc_cur < sc_n && sc_end[sc_cur] <= t) {
        if (sc_blocks) {
            flag = 1;
            score = (jshort) (sc_hits * 100 / sc_blocks);
        }
        sc_hits = sc_blocks = 0;
        sc_cur++;
    }
    if (sc_cur < sc_n && sc_start[sc_cur] <= t) {
        int d = abs(sung - sc_pitch[sc_cur]) % 12;
        sc_blocks++;
        if (has && (d <= 1 || d >= 11))
            sc_hits++;
    }
    done = sc_n > 0 && sc_cur >= sc_n;
    pthread_mutex_unlock(&sc_lock);
    (*e)->SetShortArrayRegion(e, scoreOfPitch, 0, 1, &score);
    (*e)->SetShortArrayRegion(e, flagOfScore, 0, 1, &flag);
    (*e)->SetShortArrayRegion(e, noteStart, 0, 1, &sung);
    (*e)->SetShortArrayRegion(e, endPitch, 0, 1, &has);
    (*e)->SetShortArrayRegion(e, finish, 0, 1, &done);
    return flag;
}

JNIEXPORT jshort JNICALL Java_com_ralnenix_libs_sscoreLib_doRelease(JNIEnv *e, jclass c) {
    pthread_mutex_lock(&sc_lock);
    sc_free();
    pthread_mutex_unlock(&sc_lock);
    return 0;
}
#endif

#ifdef LIB_Audiocnloop
/* ---- LoopBuffer: a ring of bytes, reference counted (init 1, retain +1, release -1 frees at 0).
 * put and read move all the bytes asked for and return 0, or move nothing and return -1 (no room,
 * not enough data), as the callers test them. ---- */
typedef struct {
    pthread_mutex_t m;
    char *d;
    int cap, head, len, refs;
} Loop;

static void loop_release(Loop *b) {
    int r;
    if (!b)
        return;
    pthread_mutex_lock(&b->m);
    r = --b->refs;
    pthread_mutex_unlock(&b->m);
    if (r == 0) {
        pthread_mutex_destroy(&b->m);
        free(b->d);
        free(b);
    }
}

/* Moves n bytes into (put) or out of the ring, from/to the Java array a; with no array a put
 * writes silence and a read skips. */
static int loop_io(JNIEnv *e, Loop *b, jbyteArray a, int n, int put) {
    int r = -1, at, done = 0;
    if (!b || n < 0)
        return -1;
    pthread_mutex_lock(&b->m);
    if (put ? b->cap - b->len >= n : b->len >= n) {
        at = put ? (b->head + b->len) % b->cap : b->head;
        while (done < n) {
            int k = n - done < b->cap - at ? n - done : b->cap - at;
            if (put && a)
                (*e)->GetByteArrayRegion(e, a, done, k, (jbyte *) b->d + at);
            else if (put)
                memset(b->d + at, 0, k);
            else if (a)
                (*e)->SetByteArrayRegion(e, a, done, k, (jbyte *) b->d + at);
            if (e && (*e)->ExceptionCheck(e))
                break;
            done += k;
            at = (at + k) % b->cap;
        }
        if (done == n) {
            if (put) {
                b->len += n;
            } else {
                b->head = at;
                b->len -= n;
            }
            r = 0;
        }
    }
    pthread_mutex_unlock(&b->m);
    return r;
}

JNIEXPORT jlong JNICALL Java_com_ralnenix_libs_LoopBuffer_init(JNIEnv *e, jclass c, jint size) {
    Loop *b = calloc(1, sizeof *b);
    b->cap = size > 0 ? size : 1;
    b->d = malloc(b->cap);
    b->refs = 1;
    pthread_mutex_init(&b->m, NULL);
    return H(b);
}

JNIEXPORT jint JNICALL Java_com_ralnenix_libs_LoopBuffer_put(JNIEnv *e, jclass c, jbyteArray src, jint size, jlong h) {
    return loop_io(e, P(Loop, h), src, size, 1);
}

JNIEXPORT jint JNICALL Java_com_ralnenix_libs_LoopBuffer_read(JNIEnv *e, jclass c, jbyteArray dst, jint size, jlong h) {
    return loop_io(e, P(Loop, h), dst, size, 0);
}

JNIEXPORT jint JNICALL Java_com_ralnenix_libs_LoopBuffer_stepRead(JNIEnv *e, jclass c, jint step, jlong h) {
    return loop_io(e, P(Loop, h), NULL, step, 0);
}

JNIEXPORT jint JNICALL Java_com_ralnenix_libs_LoopBuffer_retain(JNIEnv *e, jclass c, jlong h) {
    Loop *b = P(Loop, h);
    int r;
    if (!b)
        return 0;
    pthread_mutex_lock(&b->m);
    r = ++b->refs;
    pthread_mutex_unlock(&b->m);
    return r;
}

JNIEXPORT void JNICALL Java_com_ralnenix_libs_LoopBuffer_release(JNIEnv *e, jclass c, jlong h) {
    loop_release(P(Loop, h));
}

JNIEXPORT void JNICALL Java_com_ralnenix_libs_LoopBuffer_clear(JNIEnv *e, jclass c, jlong h) {
    Loop *b = P(Loop, h);
    if (!b)
        return;
    pthread_mutex_lock(&b->m);
    b->head = b->len = 0;
    pthread_mutex_unlock(&b->m);
}

/* The outside buffer serves only outsideRead/outsideWrite, which nothing calls. */
JNIEXPORT void JNICALL Java_com_ralnenix_libs_LoopBuffer_setOutsideBuffer(JNIEnv *e, jclass c, jbyteArray src, jlong h) {
}

/* ---- DirectPcm: the audio device. A song session (start .. stop) plays on the device's clock,
 * android.os.SystemClock.uptimeMillis (the app's clock; a monotonic clock where it is missing), at
 * DirectPcm.sampleRate; getPlayDone reports the frames played. The device has no microphone: what
 * it captures is silence, written as time passes into the record buffer (the 3rd start argument,
 * 16-bit stereo, while recording is on) and the score buffer (the 4th, 16-bit mono). ---- */
typedef struct {
    long long frames, base, t0;
    int rate, paused, rec, accompany, pitch;
    Loop *rec_buf, *score_buf;
} Dev;

static int dev_music = 80, dev_mic = 80, dev_enhance = 100, dev_effect, dev_output, dev_policy, dev_aac, dev_tvtype;

static long long now_ms(JNIEnv *e) {
    jclass c = (*e)->FindClass(e, "android/os/SystemClock");
    struct timespec ts;
    if (c) {
        jlong t = (*e)->CallStaticLongMethod(e, c, (*e)->GetStaticMethodID(e, c, "uptimeMillis", "()J"));
        if (!(*e)->ExceptionCheck(e))
            return t;
    }
    (*e)->ExceptionClear(e);
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000LL + ts.tv_nsec / 1000000;
}

static void dev_advance(JNIEnv *e, Dev *d) {
    long long t = now_ms(e), f = d->base + (d->paused ? 0 : (t - d->t0) * d->rate / 1000), n;
    for (n = f - d->frames; n > 0; n -= 1024) {
        int k = n < 1024 ? (int) n : 1024;
        if (d->rec)
            loop_io(NULL, d->rec_buf, NULL, 4 * k, 1);
        loop_io(NULL, d->score_buf, NULL, 2 * k, 1);
    }
    d->frames = f;
}

/* Restarts the clock from the current frame (after a pause change or a seek). */
static void dev_rebase(JNIEnv *e, Dev *d) {
    d->base = d->frames;
    d->t0 = now_ms(e);
}

JNIEXPORT jlong JNICALL Java_com_ralnenix_jni_DirectPcm_start(JNIEnv *e, jobject o, jlong music, jlong vocal, jlong rec,
        jlong score) {
    Dev *d = calloc(1, sizeof *d);
    jclass c = (*e)->GetObjectClass(e, o);
    d->rate = (*e)->GetStaticIntField(e, c, (*e)->GetStaticFieldID(e, c, "sampleRate", "I"));
    if (d->rate <= 0)
        d->rate = 44100;
    d->rec_buf = P(Loop, rec);
    d->score_buf = P(Loop, score);
    Java_com_ralnenix_libs_LoopBuffer_retain(e, NULL, rec);
    Java_com_ralnenix_libs_LoopBuffer_retain(e, NULL, score);
    dev_rebase(e, d);
    return H(d);
}

JNIEXPORT void JNICALL Java_com_ralnenix_jni_DirectPcm_stop(JNIEnv *e, jobject o, jlong h) {
    Dev *d = P(Dev, h);
    if (!d)
        return;
    loop_release(d->rec_buf);
    loop_release(d->score_buf);
    free(d);
}

JNIEXPORT jint JNICALL Java_com_ralnenix_jni_DirectPcm_getPlayDone(JNIEnv *e, jobject o, jlong h) {
    Dev *d = P(Dev, h);
    if (!d)
        return 0;
    dev_advance(e, d);
    return (jint) d->frames;
}

JNIEXPORT void JNICALL Java_com_ralnenix_jni_DirectPcm_setPause(JNIEnv *e, jobject o, jint pause, jlong h) {
    Dev *d = P(Dev, h);
    if (!d)
        return;
    dev_advance(e, d);
    d->paused = pause != 0;
    dev_rebase(e, d);
}

JNIEXPORT void JNICALL Java_com_ralnenix_jni_DirectPcm_seekPlayDone(JNIEnv *e, jobject o, jlong h, jint seek) {
    Dev *d = P(Dev, h);
    if (!d)
        return;
    dev_advance(e, d);
    d->frames = seek;
    dev_rebase(e, d);
}

JNIEXPORT void JNICALL Java_com_ralnenix_jni_DirectPcm_setIsRec(JNIEnv *e, jobject o, jint rec, jlong h) {
    Dev *d = P(Dev, h);
    if (!d)
        return;
    dev_advance(e, d);
    d->rec = rec != 0;
}

JNIEXPORT void JNICALL Java_com_ralnenix_jni_DirectPcm_setIsAccompany(JNIEnv *e, jobject o, jint acc, jlong h) {
    if (h)
        P(Dev, h)->accompany = acc;
}

JNIEXPORT void JNICALL Java_com_ralnenix_jni_DirectPcm_setPitch(JNIEnv *e, jobject o, jint pitch, jlong h) {
    if (h)
        P(Dev, h)->pitch = pitch;
}

JNIEXPORT void JNICALL Java_com_ralnenix_jni_DirectPcm_setVolume(JNIEnv *e, jobject o, jint music, jint mic, jint enhance) {
    dev_music = music;
    dev_mic = mic;
    dev_enhance = enhance;
}

JNIEXPORT void JNICALL Java_com_ralnenix_jni_DirectPcm_settvtype(JNIEnv *e, jobject o, jlong h, jint type) {
    dev_tvtype = type;
}

JNIEXPORT void JNICALL Java_com_ralnenix_jni_DirectPcm_startAac(JNIEnv *e, jobject o, jint mode) {
    dev_aac = mode;
}

JNIEXPORT void JNICALL Java_com_ralnenix_jni_DirectPcm_setOutputChannel(JNIEnv *e, jobject o, jint channel) {
    dev_output = channel;
}

JNIEXPORT void JNICALL Java_com_ralnenix_jni_DirectPcm_setEffect(JNIEnv *e, jobject o, jint id) {
    dev_effect = id;
}

JNIEXPORT void JNICALL Java_com_ralnenix_jni_DirectPcm_setEffectCustom(JNIEnv *e, jobject o, jint id, jintArray tempo,
        jint ts, jintArray semitones, jfloatArray formant, jintArray echoDelays, jint echoNum) {
    dev_effect = id;
}

/* The device has no equaliser stage: the settings are accepted and 0 is returned. */
JNIEXPORT jint JNICALL Java_com_ralnenix_jni_DirectPcm_setMixEq(JNIEnv *e, jobject o, jintArray f, jfloatArray q,
        jintArray g, jint num, jint center) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_ralnenix_jni_DirectPcm_SetCollectPolicy(JNIEnv *e, jobject o, jint policy) {
    dev_policy = policy;
}

JNIEXPORT void JNICALL Java_com_ralnenix_jni_DirectPcm_CardPolicyInit(JNIEnv *e, jobject o) {
    dev_policy = 0;
}

/* No DMA volume mode, and no microphone device in use (so no device info or serial number). */
JNIEXPORT jint JNICALL Java_com_ralnenix_jni_DirectPcm_GetHisiDMAMode(JNIEnv *e, jobject o) {
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_ralnenix_jni_DirectPcm_GetInUseDeviceInfo(JNIEnv *e, jobject o) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_ralnenix_jni_DirectPcm_GetSerialnum(JNIEnv *e, jobject o) {
    return NULL;
}
#endif

#ifdef LIB_RalnenixAudioUtil
/* ---- AudioUtil.stereoMono, as Mp4ToPcm calls it: (mono in, stereo out, input bytes, 1); each mono
 * sample becomes a left/right pair, so the output is twice the input. ---- */
JNIEXPORT void JNICALL Java_com_ralnenix_libs_AudioUtil_stereoMono(JNIEnv *e, jclass c, jbyteArray in, jbyteArray out,
        jint size, jint mode) {
    int n = size / 2, i;
    jbyte *s, *d;
    if (n < 0 || n * 2 > (*e)->GetArrayLength(e, in) || n * 4 > (*e)->GetArrayLength(e, out))
        return;
    s = (*e)->GetByteArrayElements(e, in, NULL);
    d = (*e)->GetByteArrayElements(e, out, NULL);
    for (i = 0; i < n; i++) {
        memcpy(d + 4 * i, s + 2 * i, 2);
        memcpy(d + 4 * i + 2, s + 2 * i, 2);
    }
    (*e)->ReleaseByteArrayElements(e, in, s, JNI_ABORT);
    (*e)->ReleaseByteArrayElements(e, out, d, 0);
}

/* ---- AudioUtil.mergeMonoStereo(stereo, mono, mono bytes): each mono sample is added, clipped, to
 * the left and right samples of the stereo frame at the same place, in the stereo buffer. ---- */
JNIEXPORT void JNICALL Java_com_ralnenix_libs_AudioUtil_mergeMonoStereo(JNIEnv *e, jclass c, jbyteArray stereo,
        jbyteArray mono, jint size) {
    int n = size / 2, i, k;
    jbyte *s, *m;
    short a, v;
    if (n < 0 || n * 2 > (*e)->GetArrayLength(e, mono) || n * 4 > (*e)->GetArrayLength(e, stereo))
        return;
    s = (*e)->GetByteArrayElements(e, stereo, NULL);
    m = (*e)->GetByteArrayElements(e, mono, NULL);
    for (i = 0; i < n; i++) {
        memcpy(&v, m + 2 * i, 2);
        for (k = 0; k < 2; k++) {
            memcpy(&a, s + 4 * i + 2 * k, 2);
            a = clip(a + v);
            memcpy(s + 4 * i + 2 * k, &a, 2);
        }
    }
    (*e)->ReleaseByteArrayElements(e, mono, m, JNI_ABORT);
    (*e)->ReleaseByteArrayElements(e, stereo, s, 0);
}

/* ---- PcmSample: rate conversion by linear interpolation, carrying its position and last frame
 * from one call to the next; doSample returns the output bytes. ---- */
typedef struct {
    int from, to, ch;
    double pos;
    short last[2];
} Rs;

JNIEXPORT jlong JNICALL Java_com_ralnenix_libs_PcmSample_init(JNIEnv *e, jclass c, jobject ctx, jint from, jint to, jint n,
        jint quality) {
    Rs *r;
    if (from <= 0 || to <= 0 || n < 1 || n > 2)
        return 0;
    r = calloc(1, sizeof *r);
    r->from = from;
    r->to = to;
    r->ch = n;
    return H(r);
}

JNIEXPORT jint JNICALL Java_com_ralnenix_libs_PcmSample_doSample(JNIEnv *e, jclass c, jbyteArray src, jbyteArray dst,
        jint size, jlong h) {
    Rs *r = P(Rs, h);
    int frames, max, o = 0, k;
    short *in, *out;
    double step;
    if (!r || size < 0 || size > (*e)->GetArrayLength(e, src))
        return 0;
    frames = size / (2 * r->ch);
    max = (*e)->GetArrayLength(e, dst) / (2 * r->ch);
    step = (double) r->from / r->to;
    in = (short *) (*e)->GetByteArrayElements(e, src, NULL);
    out = (short *) (*e)->GetByteArrayElements(e, dst, NULL);
    for (; r->pos < frames && o < max; r->pos += step, o++) {
        int i = (int) r->pos;
        double f = r->pos - i;
        for (k = 0; k < r->ch; k++) {
            int a = i ? in[(i - 1) * r->ch + k] : r->last[k], b = in[i * r->ch + k];
            out[o * r->ch + k] = clip((int) lround(a + (b - a) * f));
        }
    }
    if (frames > 0) {
        if (r->pos < frames)
            r->pos = frames;  /* dst is full: the rest of this block is dropped */
        r->pos -= frames;
        memcpy(r->last, in + (frames - 1) * r->ch, 2 * r->ch);
    }
    (*e)->ReleaseByteArrayElements(e, src, (jbyte *) in, JNI_ABORT);
    (*e)->ReleaseByteArrayElements(e, dst, (jbyte *) out, 0);
    return o * 2 * r->ch;
}

JNIEXPORT void JNICALL Java_com_ralnenix_libs_PcmSample_release(JNIEnv *e, jclass c, jlong h) {
    free(P(Rs, h));
}
#endif

#ifdef LIB_RalnenixAudiocodec
/* ---- AudioDecoder: decodes a WAV (or raw PCM) file to 44100 Hz PCM in blocks of 1024 frames,
 * handed to the listener's onDecodeing, then onDecodeEnd. init fills config[0] with the channels
 * (1 or 2), config[1] with 44100 and config[2] with the length in 4096-byte stereo blocks, and
 * returns -1 when the file cannot be read. ---- */
typedef struct {
    Src s;
    volatile int stop;
} Dec;

JNIEXPORT jlong JNICALL Java_com_ralnenix_libs_AudioDecoder_init(JNIEnv *e, jclass c, jobject ctx, jstring path,
        jintArray config) {
    const char *p = (*e)->GetStringUTFChars(e, path, NULL);
    Dec *d = calloc(1, sizeof *d);
    jint info[3] = {0, 0, 0};
    if (src_open(&d->s, p) == 0) {
        info[0] = d->s.ch;
        info[1] = 44100;
        info[2] = (jint) ((src_total(&d->s) * 4 + 4095) / 4096);
    }
    (*e)->ReleaseStringUTFChars(e, path, p);
    if (config && (*e)->GetArrayLength(e, config) >= 3)
        (*e)->SetIntArrayRegion(e, config, 0, 3, info);
    if (!d->s.f) {
        free(d);
        return -1;
    }
    return H(d);
}

JNIEXPORT void JNICALL Java_com_ralnenix_libs_AudioDecoder_decode(JNIEnv *e, jclass c, jlong h, jobject listener) {
    Dec *d = P(Dec, h);
    jclass lc = (*e)->GetObjectClass(e, listener);
    jmethodID data = (*e)->GetMethodID(e, lc, "onDecodeing", "(J[BI)V"), end = (*e)->GetMethodID(e, lc, "onDecodeEnd", "(J)V");
    jbyteArray arr = (*e)->NewByteArray(e, 4096);
    short block[2048];
    if (h == -1 || !d || !data || !end)
        return;
    while (!d->stop) {
        int n = 0;
        while (n < 1024 && src_frame(&d->s, block + n * d->s.ch))
            n++;
        if (n == 0)
            break;
        (*e)->SetByteArrayRegion(e, arr, 0, n * 2 * d->s.ch, (jbyte *) block);
        (*e)->CallVoidMethod(e, listener, data, h, arr, n * 2 * d->s.ch);
        if ((*e)->ExceptionCheck(e))
            return;
    }
    (*e)->CallVoidMethod(e, listener, end, h);
}

JNIEXPORT void JNICALL Java_com_ralnenix_libs_AudioDecoder_stop(JNIEnv *e, jclass c, jlong h) {
    if (h != -1 && h)
        P(Dec, h)->stop = 1;
}

JNIEXPORT void JNICALL Java_com_ralnenix_libs_AudioDecoder_release(JNIEnv *e, jclass c, jlong h) {
    Dec *d = P(Dec, h);
    if (h == -1 || !d)
        return;
    fclose(d->s.f);
    free(d);
}
#endif

#ifdef LIB_AudiocnMP4codec
/* ---- aacEncoder: keeps the PCM given to Enc and, on Release, writes it under the output name as a
 * WAV file (the stand-in's container). resultbuf[0] is the input samples per frame (1024 per
 * channel; AacEncodeTask reads twice that many bytes at a time), outSize[0] the most bytes one
 * frame gives. ---- */
typedef struct {
    FILE *tmp;
    int ch, rate;
    unsigned bytes;
} Enc;

JNIEXPORT jlong JNICALL Java_com_ralnenix_libs_aacEncoder_Init(JNIEnv *e, jclass c, jobject ctx, jint bps, jint ch,
        jint rate, jintArray result, jintArray outSize) {
    Enc *x = calloc(1, sizeof *x);
    jint frame = 1024 * ch, bytes = 2048 * ch;
    x->ch = ch;
    x->rate = rate;
    x->tmp = tmpfile();
    if (!x->tmp || ch < 1 || ch > 2) {
        if (x->tmp)
            fclose(x->tmp);
        free(x);
        frame = bytes = 0;
        x = NULL;
    }
    (*e)->SetIntArrayRegion(e, result, 0, 1, &frame);
    (*e)->SetIntArrayRegion(e, outSize, 0, 1, &bytes);
    return H(x);
}

JNIEXPORT jint JNICALL Java_com_ralnenix_libs_aacEncoder_Enc(JNIEnv *e, jobject o, jlong h, jint n, jbyteArray in) {
    Enc *x = P(Enc, h);
    jbyte *b;
    if (!x || n <= 0 || n > (*e)->GetArrayLength(e, in))
        return 0;
    b = (*e)->GetByteArrayElements(e, in, NULL);
    n = (jint) fwrite(b, 1, n, x->tmp);
    (*e)->ReleaseByteArrayElements(e, in, b, JNI_ABORT);
    x->bytes += n;
    return n;
}

JNIEXPORT jint JNICALL Java_com_ralnenix_libs_aacEncoder_Release(JNIEnv *e, jobject o, jlong h, jstring output) {
    Enc *x = P(Enc, h);
    const char *p;
    FILE *f;
    char b[8192];
    size_t n;
    if (!x)
        return -1;
    p = (*e)->GetStringUTFChars(e, output, NULL);
    f = fopen(p, "wb");
    (*e)->ReleaseStringUTFChars(e, output, p);
    if (f) {
        wav_header(f, x->ch, x->rate, x->bytes);
        rewind(x->tmp);
        while ((n = fread(b, 1, sizeof b, x->tmp)) > 0)
            fwrite(b, 1, n, f);
        fclose(f);
    }
    fclose(x->tmp);
    free(x);
    return f ? 0 : -1;
}
#endif

#ifdef LIB_Mixed
/* ---- Combination: mixes the voice (micPath) over the music (shardMusicPath, from timeMillis on)
 * into outputPath, a 44100 Hz WAV with the given channels (1 or 2): the sum of the two, clipped,
 * as long as the voice. avCombination reports (frames done, frames in all) to onUpdateProcess about
 * every second and stops early when it returns non-zero or stop is called; it returns 0 when the
 * output is written and -1 when an input or the output cannot be opened. ---- */
typedef struct {
    char *music, *mic, *out;
    int offset, ch;
    volatile int stop;
} Mix;

static char *jstr(JNIEnv *e, jstring s) {
    const char *p = s ? (*e)->GetStringUTFChars(e, s, NULL) : NULL;
    char *r = strdup(p ? p : "");
    if (p)
        (*e)->ReleaseStringUTFChars(e, s, p);
    return r;
}

JNIEXPORT jlong JNICALL Java_com_ralnenix_libs_Combination_init(JNIEnv *e, jobject o, jstring music, jstring mic,
        jstring out, jint timeMillis, jint mode, jint channels, jobject ctx) {
    Mix *m = calloc(1, sizeof *m);
    m->music = jstr(e, music);
    m->mic = jstr(e, mic);
    m->out = jstr(e, out);
    m->offset = timeMillis > 0 ? timeMillis : 0;
    m->ch = channels == 1 ? 1 : 2;
    return H(m);
}

JNIEXPORT jint JNICALL Java_com_ralnenix_libs_Combination_avCombination(JNIEnv *e, jobject o, jlong h, jobject listener) {
    Mix *m = P(Mix, h);
    Src a, v;
    FILE *f;
    jmethodID up = NULL;
    long long total, i, skip;
    short fa[2] = {0, 0}, fv[2];
    int ok = 1, c;
    if (!m || src_open(&a, m->music))
        return -1;
    if (src_open(&v, m->mic)) {
        fclose(a.f);
        return -1;
    }
    if (!(f = fopen(m->out, "wb"))) {
        fclose(a.f);
        fclose(v.f);
        return -1;
    }
    if (listener)
        up = (*e)->GetMethodID(e, (*e)->GetObjectClass(e, listener), "onUpdateProcess", "(II)I");
    total = src_total(&v);
    wav_header(f, m->ch, 44100, (unsigned) (total * 2 * m->ch));
    for (skip = (long long) m->offset * 441 / 10; skip > 0 && ok; skip--)
        ok = src_frame(&a, fa);
    for (i = 0; i < total && !m->stop; i++) {
        short mix[2];
        if (!src_frame(&v, fv))
            break;
        if (ok && !src_frame(&a, fa))
            ok = fa[0] = fa[1] = 0;
        if (a.ch == 1)
            fa[1] = fa[0];
        if (v.ch == 1)
            fv[1] = fv[0];
        for (c = 0; c < 2; c++)
            mix[c] = clip(fa[c] + fv[c]);
        if (m->ch == 1)
            mix[0] = (short) ((mix[0] + mix[1]) / 2);
        fwrite(mix, 2, m->ch, f);
        if (up && (i + 1) % 44100 == 0) {
            if ((*e)->CallIntMethod(e, listener, up, (jint) (i + 1), (jint) total) != 0 || (*e)->ExceptionCheck(e))
                break;
        }
    }
    if (i < total) {
        fflush(f);
        fseek(f, 0, SEEK_SET);
        wav_header(f, m->ch, 44100, (unsigned) (i * 2 * m->ch));
    }
    if (up && !(*e)->ExceptionCheck(e) && i == total)
        (*e)->CallIntMethod(e, listener, up, (jint) total, (jint) total);
    fclose(f);
    fclose(a.f);
    fclose(v.f);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralnenix_libs_Combination_stop(JNIEnv *e, jobject o, jlong h) {
    if (h)
        P(Mix, h)->stop = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralnenix_libs_Combination_destroy(JNIEnv *e, jobject o, jlong h) {
    Mix *m = P(Mix, h);
    if (m) {
        free(m->music);
        free(m->mic);
        free(m->out);
        free(m);
    }
    return 0;
}
#endif

#ifdef LIB_RalnenixSoundtouch
/* ---- SoundTouch: key change by 2^(level/12), done by reading each block at that rate (linear
 * interpolation, wrapping within the block) so the block keeps its length; level 0 passes the PCM
 * through. init(context, rate, channels, level) as LocalMusicEngine calls it; setPitch is called as
 * (level, handle). doPitch returns the frames written. ---- */
static struct {
    int used, ch;
    double ratio;
} st[16];

static double key_ratio(int level) {
    return pow(2.0, level / 12.0);
}

JNIEXPORT jint JNICALL Java_com_ralnenix_libs_SoundTouch_init(JNIEnv *e, jclass c, jobject ctx, jint rate, jint ch,
        jint level) {
    int i;
    for (i = 0; i < 16; i++) {
        if (!st[i].used) {
            st[i].used = 1;
            st[i].ch = ch == 1 ? 1 : 2;
            st[i].ratio = key_ratio(level);
            return i + 1;
        }
    }
    return 0;
}

JNIEXPORT void JNICALL Java_com_ralnenix_libs_SoundTouch_setPitch(JNIEnv *e, jclass c, jint level, jint h) {
    if (h >= 1 && h <= 16)
        st[h - 1].ratio = key_ratio(level);
}

JNIEXPORT jint JNICALL Java_com_ralnenix_libs_SoundTouch_doPitch(JNIEnv *e, jclass c, jbyteArray src, jbyteArray dst,
        jint size, jint h) {
    int ch, frames, i, k;
    double r;
    short *in, *out;
    if (h < 1 || h > 16 || size < 0 || size > (*e)->GetArrayLength(e, src) || size > (*e)->GetArrayLength(e, dst))
        return 0;
    ch = st[h - 1].ch;
    r = st[h - 1].ratio;
    frames = size / (2 * ch);
    in = (short *) (*e)->GetByteArrayElements(e, src, NULL);
    out = (short *) (*e)->GetByteArrayElements(e, dst, NULL);
    for (i = 0; i < frames; i++) {
        double p = fmod(i * r, frames);
        int j = (int) p, n = (j + 1) % frames;
        for (k = 0; k < ch; k++)
            out[i * ch + k] = clip((int) lround(in[j * ch + k] + (in[n * ch + k] - in[j * ch + k]) * (p - j)));
    }
    (*e)->ReleaseByteArrayElements(e, src, (jbyte *) in, JNI_ABORT);
    (*e)->ReleaseByteArrayElements(e, dst, (jbyte *) out, 0);
    return frames;
}
#endif
