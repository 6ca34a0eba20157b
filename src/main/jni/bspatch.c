/*
 * libBspatch: PatchUtils.Patcher(oldApk, newApk, patch) applies a BSDIFF40 patch (the format of
 * bsdiff) to oldApk and writes newApk. Returns 0 on success and non-zero when a file can't be
 * read or written, or the patch is bad.
 */
#include <jni.h>
#include <bzlib.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* A bzip2 stream over one block of the patch in memory. */
typedef struct {
	bz_stream stream;
	int ended;
} block;

/* The patch's 8-byte numbers: little-endian magnitude, sign in the top bit. */
static long long offtin(const unsigned char *buf)
{
	long long y = buf[7] & 0x7F;
	int i;
	for (i = 6; i >= 0; i--)
		y = y * 256 + buf[i];
	return (buf[7] & 0x80) ? -y : y;
}

static int block_open(block *b, unsigned char *data, long long len)
{
	memset(b, 0, sizeof(*b));
	if (BZ2_bzDecompressInit(&b->stream, 0, 0) != BZ_OK)
		return -1;
	b->stream.next_in = (char *) data;
	b->stream.avail_in = (unsigned int) len;
	return 0;
}

static int block_read(block *b, unsigned char *out, long long len)
{
	b->stream.next_out = (char *) out;
	b->stream.avail_out = (unsigned int) len;
	while (b->stream.avail_out > 0) {
		unsigned int before = b->stream.avail_out;
		int ret;
		if (b->ended)
			return -1;
		ret = BZ2_bzDecompress(&b->stream);
		if (ret == BZ_STREAM_END)
			b->ended = 1;
		else if (ret != BZ_OK || (b->stream.avail_in == 0 && b->stream.avail_out == before))
			return -1;
	}
	return 0;
}

static unsigned char *read_file(const char *path, long long *size)
{
	FILE *f = fopen(path, "rb");
	unsigned char *data = NULL;
	long len;
	if (f == NULL)
		return NULL;
	if (fseek(f, 0, SEEK_END) == 0 && (len = ftell(f)) >= 0 && fseek(f, 0, SEEK_SET) == 0) {
		data = malloc(len + 1);
		if (data != NULL && fread(data, 1, len, f) != (size_t) len) {
			free(data);
			data = NULL;
		}
		*size = len;
	}
	fclose(f);
	return data;
}

static int bspatch(const char *oldPath, const char *newPath, const char *patchPath)
{
	long long oldSize = 0, patchSize = 0, ctrlLen, diffLen, newSize, oldPos = 0, newPos = 0, i;
	unsigned char *old = NULL, *patch = NULL, *out = NULL, buf[8];
	block ctrl, diff, extra;
	int opened = 0, result = -1;
	FILE *f;

	if ((old = read_file(oldPath, &oldSize)) == NULL || (patch = read_file(patchPath, &patchSize)) == NULL)
		goto done;
	if (patchSize < 32 || memcmp(patch, "BSDIFF40", 8) != 0)
		goto done;
	ctrlLen = offtin(patch + 8);
	diffLen = offtin(patch + 16);
	newSize = offtin(patch + 24);
	if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || ctrlLen > patchSize - 32 || diffLen > patchSize - 32 - ctrlLen)
		goto done;
	if ((out = malloc(newSize + 1)) == NULL)
		goto done;
	if (block_open(&ctrl, patch + 32, ctrlLen) != 0)
		goto done;
	opened = 1;
	if (block_open(&diff, patch + 32 + ctrlLen, diffLen) != 0)
		goto done;
	opened = 2;
	if (block_open(&extra, patch + 32 + ctrlLen + diffLen, patchSize - 32 - ctrlLen - diffLen) != 0)
		goto done;
	opened = 3;

	while (newPos < newSize) {
		long long add, copy, seek;
		if (block_read(&ctrl, buf, 8) != 0)
			goto done;
		add = offtin(buf);
		if (block_read(&ctrl, buf, 8) != 0)
			goto done;
		copy = offtin(buf);
		if (block_read(&ctrl, buf, 8) != 0)
			goto done;
		seek = offtin(buf);

		/* add bytes of the diff block to the old file's bytes */
		if (add < 0 || add > newSize - newPos || block_read(&diff, out + newPos, add) != 0)
			goto done;
		for (i = 0; i < add; i++)
			if (oldPos + i >= 0 && oldPos + i < oldSize)
				out[newPos + i] += old[oldPos + i];
		newPos += add;
		oldPos += add;

		/* copy bytes of the extra block as they are */
		if (copy < 0 || copy > newSize - newPos || block_read(&extra, out + newPos, copy) != 0)
			goto done;
		newPos += copy;
		oldPos += seek;
	}

	if ((f = fopen(newPath, "wb")) == NULL)
		goto done;
	if (fwrite(out, 1, newSize, f) == (size_t) newSize)
		result = 0;
	if (fclose(f) != 0)
		result = -1;

done:
	if (opened >= 1)
		BZ2_bzDecompressEnd(&ctrl.stream);
	if (opened >= 2)
		BZ2_bzDecompressEnd(&diff.stream);
	if (opened >= 3)
		BZ2_bzDecompressEnd(&extra.stream);
	free(out);
	free(patch);
	free(old);
	return result;
}

JNIEXPORT jint JNICALL Java_com_xx_bspatch_PatchUtils_Patcher(JNIEnv *env, jclass cls,
		jstring oldApk, jstring newApk, jstring patch)
{
	const char *oldPath, *newPath, *patchPath;
	int result;
	if (oldApk == NULL || newApk == NULL || patch == NULL)
		return -1;
	oldPath = (*env)->GetStringUTFChars(env, oldApk, NULL);
	newPath = (*env)->GetStringUTFChars(env, newApk, NULL);
	patchPath = (*env)->GetStringUTFChars(env, patch, NULL);
	result = bspatch(oldPath, newPath, patchPath);
	(*env)->ReleaseStringUTFChars(env, oldApk, oldPath);
	(*env)->ReleaseStringUTFChars(env, newApk, newPath);
	(*env)->ReleaseStringUTFChars(env, patch, patchPath);
	return result;
}
