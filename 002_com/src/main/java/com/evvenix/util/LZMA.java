/*
 * Reads a whole 7z archive into memory, parses its header and writes each file into a target
 * folder. extract loads the bytes and builds a SevenZip, whose constructor reads the start header,
 * decodes any packed header through decodeFolder and fills folders and entries; extractTo then
 * walks the entries, decoding one folder at a time. Folder payloads go through a plain copy,
 * through the LzmaDecoder fed by a RangeDecoder, or through decodeLzma2, which drives the same
 * LzmaDecoder chunk by chunk. Header parsing shares one buf/pos cursor, so the read methods must
 * run in the format's section order.
 */
package com.evvenix.util;

import com.evvenix.base.FileUtil;
import com.evvenix.support.component.util.XZip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Extracts 7z archives (the format the novels are downloaded in).
 * <p>
 * Handles archives whose folders each use one coder: Copy, LZMA or LZMA2 (what 7z writes for
 * text by default, also with a compressed header). Archives using filters (BCJ, ...), several
 * coders per folder, or encryption are refused. CRCs are not checked.
 */
public class LZMA {

    /**
     * Callers tell UNSUPPORTED (an archive using features this class declines) apart from ERROR
     * (unreadable or malformed input).
     */
    public static final int OK = 0;
    public static final int ERROR = -1;
    public static final int UNSUPPORTED = -2;

    /**
     * Extracts the archive at archivePath into the folder outDir (created if needed).
     *
     * @return OK (0) when every file was written, ERROR on a read/format problem, UNSUPPORTED for
     * coders this class does not handle
     */
    public static int extract(String archivePath, String outDir) {
        // UnsupportedOperationException is thrown only for declined features, so it is caught
        // first and mapped to UNSUPPORTED; every other exception, checked or runtime, gives ERROR.
        // Files written before a failure stay in outDir, because extractTo writes each file as it
        // goes.
        try {
            SevenZip archive = new SevenZip(readAll(new File(archivePath)));
            archive.extractTo(new File(outDir));
            return OK;
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
            return UNSUPPORTED;
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR;
        }
    }

    /**
     * The whole archive is loaded into one array because SevenZip addresses pack streams by
     * absolute offset into it; the stream is closed even when reading fails.
     */
    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return FileUtil.readAll(in);
        } finally {
            in.close();
        }
    }

    // ------------------------------------------------------------------ 7z container

    private static final class Folder {
        /**
         * One folder, limited by readFolder to a single coder: coderId and props are that coder's
         * raw id and property bytes, unpackSize is its whole output, and streamSizes splits that
         * output into the numUnpackStreams files it holds.
         */
        byte[] coderId;
        byte[] props;
        long unpackSize;
        boolean crcDefined;
        int numUnpackStreams = 1;
        long[] streamSizes;
    }

    /**
     * One file or directory in header order; hasStream false means the entry takes no bytes from
     * any folder, and isDir is then decided from the empty-file bits.
     */
    private static final class Entry {
        String name;
        boolean hasStream = true;
        boolean isDir;
    }

    /**
     * Parses the header in its constructor and keeps the result in packPos, packSizes, folders and
     * entries, which extractTo reads; one instance serves one archive.
     */
    private static final class SevenZip {
        /**
         * The start header holds these 6 signature bytes, 2 version bytes, a 4-byte CRC, then the
         * next-header offset (bytes 12–19) and size (bytes 20–27) read below, and that header's
         * CRC: 32 bytes in all.
         */
        private static final byte[] SIGNATURE = {'7', 'z', (byte) 0xBC, (byte) 0xAF, 0x27, 0x1C};
        /**
         * Property ids of the 7z header format; a section is a run of these ids, and K_END closes
         * it.
         */
        private static final int K_END = 0x00;
        private static final int K_HEADER = 0x01;
        private static final int K_ARCHIVE_PROPERTIES = 0x02;
        private static final int K_ADDITIONAL_STREAMS_INFO = 0x03;
        private static final int K_MAIN_STREAMS_INFO = 0x04;
        private static final int K_FILES_INFO = 0x05;
        private static final int K_PACK_INFO = 0x06;
        private static final int K_UNPACK_INFO = 0x07;
        private static final int K_SUBSTREAMS_INFO = 0x08;
        private static final int K_SIZE = 0x09;
        private static final int K_CRC = 0x0A;
        private static final int K_FOLDER = 0x0B;
        private static final int K_CODERS_UNPACK_SIZE = 0x0C;
        private static final int K_NUM_UNPACK_STREAM = 0x0D;
        private static final int K_EMPTY_STREAM = 0x0E;
        private static final int K_EMPTY_FILE = 0x0F;
        private static final int K_NAME = 0x11;
        private static final int K_ENCODED_HEADER = 0x17;

        /**
         * Pack-stream offsets and the Copy coder index straight into this array.
         */
        private final byte[] archive;

        // state of the header being read
        private byte[] buf;
        /**
         * Read cursor into buf; u8, bytes, skip and number all advance it, and their bounds checks
         * are against buf, not against the archive.
         */
        private int pos;

        // streams info of the header last read
        private long packPos;
        /**
         * packPos counts from the end of the 32-byte start header; pack streams lie back to back
         * from there, one per folder, in packSizes order.
         */
        private long[] packSizes = new long[0];
        /**
         * Empty until readUnpackInfo fills it, so decodeFolder and extractTo see no folders for a
         * header without streams info.
         */
        private Folder[] folders = new Folder[0];
        private final List<Entry> entries = new ArrayList<Entry>();

        SevenZip(byte[] archive) throws IOException {
            this.archive = archive;
            // A buffer shorter than the start header cannot be an archive, and the reads below go
            // up to byte 27.
            if (archive.length < 32) {
                throw new IOException("not a 7z archive");
            }
            for (int i = 0; i < SIGNATURE.length; i++) {
                if (archive[i] != SIGNATURE[i]) {
                    throw new IOException("not a 7z archive");
                }
            }
            long nextOffset = le64(archive, 12);
            long nextSize = le64(archive, 20);
            // A next-header size of zero leaves entries empty, so extractTo only creates outDir.
            if (nextSize == 0) {
                return; // empty archive
            }
            // The next header starts after the 32-byte start header; e.g. nextOffset 1000 puts it
            // at byte 1032. Values above Long.MAX_VALUE come back from le64 as negative and are
            // caught here.
            long start = 32 + nextOffset;
            if (nextOffset < 0 || nextSize < 0 || start + nextSize > archive.length) {
                throw new IOException("bad 7z header position");
            }
            buf = slice(archive, (int) start, (int) nextSize);
            pos = 0;
            int id = u8();
            // An encoded header is a streams info describing one packed folder whose unpacked
            // bytes are the real header; the loop repeats while the decoded bytes start with
            // K_ENCODED_HEADER again. The folders and packSizes read here describe only that
            // header, and readHeader's main streams info replaces them.
            while (id == K_ENCODED_HEADER) {
                readStreamsInfo();
                byte[] header = decodeFolder(0);
                buf = header;
                pos = 0;
                id = u8();
            }
            if (id != K_HEADER) {
                throw new IOException("bad 7z header");
            }
            readHeader();
        }

        void extractTo(File outDir) throws IOException {
            if (!outDir.exists() && !outDir.mkdirs()) {
                throw new IOException("cannot create " + outDir);
            }
            // Entries take substreams strictly in order: each entry with a stream takes the next
            // one from the current folder, so these cursors carry across loop iterations.
            int folderIndex = 0;
            int streamInFolder = 0;
            // Holds only the current folder's decoded bytes and is cleared when the walk moves on,
            // so at most one folder is in memory beside the archive.
            byte[] folderData = null;
            long offsetInFolder = 0;
            for (Entry e : entries) {
                // Backslashes in stored names become slashes before XZip.entryFile gives the
                // target; directories also go through entryFile before being skipped.
                File target = XZip.entryFile(outDir, e.name.replace('\\', '/'), e.isDir);
                if (e.isDir) {
                    continue;
                }
                // The file is opened before the stream check, so an entry without a stream still
                // produces a zero-length file.
                OutputStream out = new FileOutputStream(target);
                try {
                    if (!e.hasStream) {
                        continue;
                    }
                    // Moves past used-up folders, including those with zero streams; e.g. with 2
                    // streams in folder 0 and 1 in folder 1, the third file finds streamInFolder
                    // 2, moves to folder 1 and clears folderData so that folder is decoded.
                    while (folderIndex < folders.length
                            && streamInFolder >= folders[folderIndex].numUnpackStreams) {
                        folderIndex++;
                        streamInFolder = 0;
                        folderData = null;
                    }
                    if (folderIndex >= folders.length) {
                        throw new IOException("more files than streams");
                    }
                    Folder f = folders[folderIndex];
                    if (folderData == null) {
                        folderData = decodeFolder(folderIndex);
                        offsetInFolder = 0;
                    }
                    // A folder's substreams are consecutive in its output, so offsetInFolder grows
                    // by each size; e.g. sizes 10 and 5 write bytes 0–9 and then 10–14.
                    long size = f.streamSizes[streamInFolder];
                    if (offsetInFolder + size > folderData.length) {
                        throw new IOException("stream beyond folder data");
                    }
                    out.write(folderData, (int) offsetInFolder, (int) size);
                    offsetInFolder += size;
                    streamInFolder++;
                } finally {
                    out.close();
                }
            }
        }

        // ---- header ----

        private void readHeader() throws IOException {
            // The sections must come in this order; each optional one is read only if its id is
            // next, and anything left other than K_END is an error.
            int id = u8();
            if (id == K_ARCHIVE_PROPERTIES) {
                // Archive properties are records of a type byte, a size and data; their contents
                // are skipped.
                while (u8() != K_END) {
                    skip(number());
                }
                id = u8();
            }
            if (id == K_ADDITIONAL_STREAMS_INFO) {
                throw new UnsupportedOperationException("additional streams");
            }
            if (id == K_MAIN_STREAMS_INFO) {
                readStreamsInfo();
                id = u8();
            } else {
                // Without main streams info no folder exists, which also drops the folders read
                // for an encoded header.
                folders = new Folder[0];
            }
            if (id == K_FILES_INFO) {
                readFilesInfo();
                id = u8();
            }
            if (id != K_END) {
                throw new IOException("bad header end");
            }
        }

        /**
         * Serves both the main header and an encoded header's description; the pack, unpack and
         * substream sections are each optional but ordered.
         */
        private void readStreamsInfo() throws IOException {
            int id = u8();
            if (id == K_PACK_INFO) {
                readPackInfo();
                id = u8();
            }
            if (id == K_UNPACK_INFO) {
                readUnpackInfo();
                id = u8();
            }
            if (id == K_SUBSTREAMS_INFO) {
                readSubStreamsInfo();
                id = u8();
            } else {
                // With no substreams section every folder holds exactly one stream that spans its
                // whole output.
                for (Folder f : folders) {
                    f.numUnpackStreams = 1;
                    f.streamSizes = new long[]{f.unpackSize};
                }
            }
            if (id != K_END) {
                throw new IOException("bad streams info");
            }
        }

        private void readPackInfo() throws IOException {
            // Reads packPos and the pack-stream count; sizes come in a K_SIZE property, CRCs are
            // read only to move past them, and other properties are skipped by their stated size.
            packPos = number();
            int n = (int) number();
            packSizes = new long[n];
            int id = u8();
            while (id != K_END) {
                if (id == K_SIZE) {
                    for (int i = 0; i < n; i++) {
                        packSizes[i] = number();
                    }
                } else if (id == K_CRC) {
                    readDigests(n);
                } else {
                    skip(number());
                }
                id = u8();
            }
        }

        private void readUnpackInfo() throws IOException {
            // Only inline folder definitions are accepted: the byte after the count is the
            // external flag and must be 0.
            if (u8() != K_FOLDER) {
                throw new IOException("bad unpack info");
            }
            int n = (int) number();
            if (u8() != 0) {
                throw new UnsupportedOperationException("external folders");
            }
            folders = new Folder[n];
            for (int i = 0; i < n; i++) {
                folders[i] = readFolder();
            }
            // Each folder has one coder, so exactly one unpack size per folder follows.
            if (u8() != K_CODERS_UNPACK_SIZE) {
                throw new IOException("bad unpack info");
            }
            for (Folder f : folders) {
                f.unpackSize = number();
            }
            int id = u8();
            // Folder CRC flags are kept because readSubStreamsInfo needs them to count its
            // digests; the CRC values are skipped.
            if (id == K_CRC) {
                boolean[] defined = readDigests(n);
                for (int i = 0; i < n; i++) {
                    folders[i].crcDefined = defined[i];
                }
                id = u8();
            }
            if (id != K_END) {
                throw new IOException("bad unpack info end");
            }
        }

        private Folder readFolder() throws IOException {
            // The flags byte holds the id length in bits 0–3, 0x10 for explicit in/out counts,
            // 0x20 for property bytes and 0x80 for alternative methods; e.g. 0x23 is a 3-byte id
            // followed by properties, as the LZMA coder is stored. With a single coder no bind
            // pairs or pack-stream indexes follow, so none are read.
            int numCoders = (int) number();
            if (numCoders != 1) {
                throw new UnsupportedOperationException(numCoders + " coders in a folder");
            }
            Folder f = new Folder();
            int flags = u8();
            f.coderId = bytes(flags & 0x0F);
            if ((flags & 0x10) != 0) {
                long in = number();
                long out = number();
                if (in != 1 || out != 1) {
                    throw new UnsupportedOperationException("complex coder");
                }
            }
            if ((flags & 0x20) != 0) {
                f.props = bytes((int) number());
            }
            if ((flags & 0x80) != 0) {
                throw new UnsupportedOperationException("alternative coders");
            }
            return f;
        }

        private void readSubStreamsInfo() throws IOException {
            // One stream per folder stays in force when the K_NUM_UNPACK_STREAM section is absent.
            for (Folder f : folders) {
                f.numUnpackStreams = 1;
            }
            int id = u8();
            if (id == K_NUM_UNPACK_STREAM) {
                for (Folder f : folders) {
                    f.numUnpackStreams = (int) number();
                }
                id = u8();
            }
            // Sizes are listed for all but the last stream of each folder, and the last gets the
            // remainder; e.g. unpackSize 100 with listed sizes 30 and 20 gives 50. A folder with
            // zero streams reads no sizes.
            boolean hasSizes = id == K_SIZE;
            for (Folder f : folders) {
                f.streamSizes = new long[f.numUnpackStreams];
                if (f.numUnpackStreams == 0) {
                    continue;
                }
                long sum = 0;
                if (hasSizes) {
                    for (int j = 0; j < f.numUnpackStreams - 1; j++) {
                        f.streamSizes[j] = number();
                        sum += f.streamSizes[j];
                    }
                }
                f.streamSizes[f.numUnpackStreams - 1] = f.unpackSize - sum;
            }
            if (hasSizes) {
                id = u8();
            }
            while (id != K_END) {
                if (id == K_CRC) {
                    // a folder holding one stream with a known CRC has no digest here
                    int count = 0;
                    // e.g. folders holding 3 streams, 1 stream with a known CRC, and 1 stream
                    // without give count 4.
                    for (Folder f : folders) {
                        if (f.numUnpackStreams != 1 || !f.crcDefined) {
                            count += f.numUnpackStreams;
                        }
                    }
                    readDigests(count);
                } else {
                    skip(number());
                }
                id = u8();
            }
        }

        /**
         * Reads an all-defined byte, or when it is 0 a bit field of n flags, then skips a 4-byte
         * CRC per defined flag; e.g. n 3 with flags true, false, true skips 8 bytes.
         */
        private boolean[] readDigests(int n) throws IOException {
            boolean[] defined;
            int allDefined = u8();
            if (allDefined != 0) {
                defined = new boolean[n];
                java.util.Arrays.fill(defined, true);
            } else {
                defined = bits(n);
            }
            for (boolean d : defined) {
                if (d) {
                    skip(4);
                }
            }
            return defined;
        }

        private void readFilesInfo() throws IOException {
            // Each file property is a type byte and a byte size; pos is set to end after every
            // property, so unknown ones such as times or attributes, and any unread tail, are
            // skipped and the cursor stays aligned.
            int numFiles = (int) number();
            boolean[] emptyStream = new boolean[numFiles];
            boolean[] emptyFile = null;
            String[] names = new String[numFiles];
            int numEmpty = 0;
            while (true) {
                int type = u8();
                if (type == K_END) {
                    break;
                }
                int size = (int) number();
                int end = pos + size;
                switch (type) {
                    case K_EMPTY_STREAM:
                        // numEmpty counts entries without a stream, because the empty-file field
                        // that follows has one bit per such entry, not one per file.
                        emptyStream = bits(numFiles);
                        numEmpty = 0;
                        for (boolean b : emptyStream) {
                            if (b) {
                                numEmpty++;
                            }
                        }
                        break;
                    case K_EMPTY_FILE:
                        // Sized by numEmpty, so it relies on K_EMPTY_STREAM having come before it.
                        emptyFile = bits(numEmpty);
                        break;
                    case K_NAME:
                        // The byte after the size is the external flag; names then follow inline
                        // as UTF-16LE strings, each ending in two zero bytes.
                        if (u8() != 0) {
                            throw new UnsupportedOperationException("external names");
                        }
                        int start = pos;
                        int index = 0;
                        // Stepping in 2-byte units keeps a zero byte inside a character from
                        // ending a name; e.g. bytes 61 00 00 00 give the name a. Names beyond
                        // numFiles or past end are ignored.
                        for (int p = start; p + 1 < end && index < numFiles; p += 2) {
                            if (buf[p] == 0 && buf[p + 1] == 0) {
                                names[index++] = new String(buf, start, p - start, "UTF-16LE");
                                start = p + 2;
                            }
                        }
                        break;
                    default:
                        break;
                }
                pos = end;
            }
            // emptyIndex walks the empty-file bits in step with the empty-stream entries; with no
            // empty-file field every empty-stream entry becomes a directory.
            int emptyIndex = 0;
            for (int i = 0; i < numFiles; i++) {
                Entry e = new Entry();
                // A missing name falls back to file plus the index, e.g. file3.
                e.name = names[i] == null ? "file" + i : names[i];
                if (emptyStream[i]) {
                    e.hasStream = false;
                    e.isDir = emptyFile == null || !emptyFile[emptyIndex];
                    emptyIndex++;
                }
                entries.add(e);
            }
        }

        // ---- decoding ----

        private byte[] decodeFolder(int index) throws IOException {
            // The folder's pack stream is found by adding up the earlier pack sizes, which works
            // because each single-coder folder owns one pack stream; e.g. packPos 0 and packSizes
            // {100, 50} put folder 1 at byte 132.
            if (index >= folders.length || index >= packSizes.length) {
                throw new IOException("no folder " + index);
            }
            long start = 32 + packPos;
            for (int i = 0; i < index; i++) {
                start += packSizes[i];
            }
            long size = packSizes[index];
            if (start < 0 || start + size > archive.length) {
                throw new IOException("pack stream beyond archive");
            }
            Folder f = folders[index];
            // The whole folder is decoded into one array, so its size must fit a Java array.
            if (f.unpackSize > Integer.MAX_VALUE - 8) {
                throw new UnsupportedOperationException("folder too large");
            }
            byte[] out = new byte[(int) f.unpackSize];
            // Id bytes are packed big-endian: 00 is Copy, 03 01 01 is LZMA and 21 is LZMA2.
            int id = coderId(f.coderId);
            if (id == 0x00) {
                if (size < out.length) {
                    throw new IOException("short copy stream");
                }
                System.arraycopy(archive, (int) start, out, 0, out.length);
            } else if (id == 0x030101) {
                // Only the first property byte (lc, lp, pb) is used; the dictionary size that
                // follows is not needed because the output array holds the whole folder and serves
                // as the dictionary.
                if (f.props == null || f.props.length < 5) {
                    throw new IOException("bad LZMA props");
                }
                LzmaDecoder dec = new LzmaDecoder(out);
                dec.setProps(f.props[0] & 0xFF);
                dec.resetState();
                RangeDecoder rc = new RangeDecoder(archive, (int) start);
                // A plain LZMA stream decodes up to the folder's unpack size but may also stop
                // early at an end marker.
                dec.decode(rc, out.length, true);
            } else if (id == 0x21) {
                decodeLzma2(archive, (int) start, (int) (start + size), out);
            } else {
                throw new UnsupportedOperationException("coder " + Integer.toHexString(id));
            }
            return out;
        }

        /**
         * e.g. bytes {03, 01, 01} give 0x030101.
         */
        private static int coderId(byte[] id) {
            int v = 0;
            for (byte b : id) {
                v = (v << 8) | (b & 0xFF);
            }
            return v;
        }

        // ---- primitives ----

        private int u8() throws IOException {
            // Running past buf throws IOException, which extract reports as ERROR.
            if (pos >= buf.length) {
                throw new IOException("header truncated");
            }
            return buf[pos++] & 0xFF;
        }

        private byte[] bytes(int n) throws IOException {
            if (pos + n > buf.length) {
                throw new IOException("header truncated");
            }
            byte[] b = slice(buf, pos, n);
            pos += n;
            return b;
        }

        /**
         * n comes from number() as a long; negative or oversized values are rejected before the
         * int cast.
         */
        private void skip(long n) throws IOException {
            if (n < 0 || pos + n > buf.length) {
                throw new IOException("header truncated");
            }
            pos += (int) n;
        }

        /**
         * Each leading 1 bit of the first byte adds one following byte, little-endian, and the
         * bits below the first 0 become the top bits; e.g. 0x7F is 127, while 0x85 0x10 takes 0x10
         * as the low byte and adds the remaining 0x05 shifted by 8, giving 0x510 = 1296. 0xFF
         * takes all eight following bytes.
         */
        private long number() throws IOException {
            int first = u8();
            int mask = 0x80;
            long value = 0;
            for (int i = 0; i < 8; i++) {
                if ((first & mask) == 0) {
                    long high = first & (mask - 1);
                    return value | (high << (8 * i));
                }
                value |= (long) u8() << (8 * i);
                mask >>>= 1;
            }
            return value;
        }

        /**
         * Flags are read most significant bit first, one new byte per 8 flags; e.g. n 3 and byte
         * 0xA0 give true, false, true.
         */
        private boolean[] bits(int n) throws IOException {
            boolean[] b = new boolean[n];
            int mask = 0;
            int cur = 0;
            for (int i = 0; i < n; i++) {
                if (mask == 0) {
                    cur = u8();
                    mask = 0x80;
                }
                b[i] = (cur & mask) != 0;
                mask >>>= 1;
            }
            return b;
        }

        /**
         * Little-endian 64-bit read; a value with the top bit set comes back negative.
         */
        private static long le64(byte[] b, int off) {
            long v = 0;
            for (int i = 7; i >= 0; i--) {
                v = (v << 8) | (b[off + i] & 0xFF);
            }
            return v;
        }

        private static byte[] slice(byte[] b, int off, int len) {
            byte[] r = new byte[len];
            System.arraycopy(b, off, r, 0, len);
            return r;
        }
    }

    // ------------------------------------------------------------------ LZMA2

    private static void decodeLzma2(byte[] in, int pos, int end, byte[] out) throws IOException {
        LzmaDecoder dec = new LzmaDecoder(out);
        boolean propsSet = false;
        while (true) {
            if (pos >= end) {
                throw new IOException("LZMA2 stream truncated");
            }
            int control = in[pos++] & 0xFF;
            if (control == 0x00) {
                break;
            }
            // Control 0x01 or 0x02 marks a stored chunk: a big-endian 16-bit size minus one, then
            // raw bytes; e.g. 00 FF copies 256 bytes.
            if (control == 0x01 || control == 0x02) {
                int size = (((in[pos] & 0xFF) << 8) | (in[pos + 1] & 0xFF)) + 1;
                pos += 2;
                if (dec.outPos + size > out.length || pos + size > end) {
                    throw new IOException("LZMA2 chunk too large");
                }
                System.arraycopy(in, pos, out, dec.outPos, size);
                dec.outPos += size;
                pos += size;
                continue;
            }
            if (control < 0x80) {
                throw new IOException("bad LZMA2 control byte");
            }
            // For an LZMA chunk, control bits 0–4 are bits 16–20 of unpackSize minus one, followed
            // by two more bytes of it and a 2-byte packSize minus one; e.g. control 0xE0 then 00
            // FF gives unpackSize 256. Bits 5–6 are the reset mode: 0 none, 1 state reset, 2 and 3
            // also bring a new props byte.
            int unpackSize = ((control & 0x1F) << 16) + ((in[pos] & 0xFF) << 8) + (in[pos + 1] & 0xFF) + 1;
            int packSize = ((in[pos + 2] & 0xFF) << 8) + (in[pos + 3] & 0xFF) + 1;
            pos += 4;
            int mode = (control >>> 5) & 0x03;
            if (mode >= 2) {
                dec.setProps(in[pos++] & 0xFF);
                propsSet = true;
            } else if (!propsSet) {
                throw new IOException("LZMA2 chunk without props");
            }
            if (mode >= 1) {
                dec.resetState();
            }
            // The chunk's declared sizes must fit in out and in this pack stream before decoding
            // starts.
            if (dec.outPos + unpackSize > out.length || pos + packSize > end) {
                throw new IOException("LZMA2 chunk too large");
            }
            // Each chunk starts a new range coder at its packed data, and the end passed to decode
            // stops at the chunk's unpack size; pos then moves by packSize, whatever the coder
            // consumed.
            RangeDecoder rc = new RangeDecoder(in, pos);
            dec.decode(rc, dec.outPos + unpackSize, false);
            pos += packSize;
        }
        if (dec.outPos != out.length) {
            throw new IOException("LZMA2 output size mismatch");
        }
    }

    // ------------------------------------------------------------------ LZMA

    private static final class RangeDecoder {
        /**
         * code and range are 32-bit values used as unsigned, and pos moves forward as normalize
         * pulls in bytes.
         */
        private final byte[] in;
        private int pos;
        private int range = 0xFFFFFFFF;
        private int code;

        /**
         * A range-coded stream always starts with a 0 byte, and the next four bytes seed code.
         */
        RangeDecoder(byte[] in, int pos) throws IOException {
            this.in = in;
            this.pos = pos;
            if (next() != 0) {
                throw new IOException("bad range coder start");
            }
            for (int i = 0; i < 4; i++) {
                code = (code << 8) | next();
            }
        }

        private int next() throws IOException {
            if (pos >= in.length) {
                throw new IOException("LZMA data truncated");
            }
            return in[pos++] & 0xFF;
        }

        /**
         * Keeps range at 2^24 or above by shifting in one byte whenever its top byte is zero;
         * every decoded bit ends with this step.
         */
        private void normalize() throws IOException {
            if ((range & 0xFF000000) == 0) {
                range <<= 8;
                code = (code << 8) | next();
            }
        }

        /**
         * Decodes one bit with an adaptive 11-bit probability, where 2048 means certain 0: bound
         * splits range, the unsigned compare picks the side, and the probability moves 1/32 of the
         * way toward the bit seen; e.g. prob 1024 after a 0 bit becomes 1056.
         */
        int bit(short[] probs, int index) throws IOException {
            int prob = probs[index];
            int bound = (range >>> 11) * prob;
            int result;
            if ((code ^ 0x80000000) < (bound ^ 0x80000000)) {
                range = bound;
                probs[index] = (short) (prob + ((2048 - prob) >>> 5));
                result = 0;
            } else {
                range -= bound;
                code -= bound;
                probs[index] = (short) (prob - (prob >>> 5));
                result = 1;
            }
            normalize();
            return result;
        }

        /**
         * Decodes bits with a fixed one-half probability: range is halved, t is 1 when code is
         * below it, and the bit is 1 exactly when range is taken from code.
         */
        int directBits(int count) throws IOException {
            int result = 0;
            for (int i = 0; i < count; i++) {
                range >>>= 1;
                int t = (code - range) >>> 31;
                code -= range & (t - 1);
                result = (result << 1) | (1 - t);
                normalize();
            }
            return result;
        }

        /**
         * Reads numBits bits most significant first, with m tracing the path through the
         * probability tree; e.g. bits 1, 0, 1 move m through 3, 6 and 13, giving 13 − 8 = 5.
         */
        int bitTree(short[] probs, int offset, int numBits) throws IOException {
            int m = 1;
            for (int i = 0; i < numBits; i++) {
                m = (m << 1) + bit(probs, offset + m);
            }
            return m - (1 << numBits);
        }

        /**
         * Same tree walk, but the first bit read is the least significant; e.g. bits 1, 1, 0 give
         * 3 where bitTree would give 6.
         */
        int reverseBitTree(short[] probs, int offset, int numBits) throws IOException {
            int m = 1;
            int symbol = 0;
            for (int i = 0; i < numBits; i++) {
                int b = bit(probs, offset + m);
                m = (m << 1) + b;
                symbol |= b << i;
            }
            return symbol;
        }
    }

    /**
     * Decodes lengths 0 to 271 before MATCH_MIN_LEN is added: choice bits pick low (0–7) or mid
     * (8–15), each with its own 8-entry tree per posState, or the shared high tree (16–271).
     */
    private static final class LenDecoder {
        final short[] choice = new short[2];
        final short[] low = new short[16 << 3];
        final short[] mid = new short[16 << 3];
        final short[] high = new short[256];

        /**
         * 1024 is probability one half, the starting value of every probability.
         */
        void reset() {
            java.util.Arrays.fill(choice, (short) 1024);
            java.util.Arrays.fill(low, (short) 1024);
            java.util.Arrays.fill(mid, (short) 1024);
            java.util.Arrays.fill(high, (short) 1024);
        }

        int decode(RangeDecoder rc, int posState) throws IOException {
            if (rc.bit(choice, 0) == 0) {
                return rc.bitTree(low, posState << 3, 3);
            }
            if (rc.bit(choice, 1) == 0) {
                return 8 + rc.bitTree(mid, posState << 3, 3);
            }
            return 16 + rc.bitTree(high, 0, 8);
        }
    }

    /**
     * Writes into out, the whole folder output, which also serves as the dictionary; decodeLzma2
     * reads and advances outPos between chunks.
     */
    private static final class LzmaDecoder {
        private static final int NUM_STATES = 12;
        private static final int END_POS_MODEL_INDEX = 14;
        private static final int NUM_FULL_DISTANCES = 128;
        private static final int MATCH_MIN_LEN = 2;

        final byte[] out;
        int outPos;

        /**
         * lc, lp and pb come from the props byte; literal holds 0x300 probabilities per literal
         * context, so its size follows lc + lp.
         */
        private int lc;
        private int lp;
        private int pb;
        private short[] literal = new short[0];
        /**
         * Indexed by state times 16 plus posState; pb is at most 4, so posState fits the 16 slots.
         */
        private final short[] isMatch = new short[NUM_STATES << 4];
        private final short[] isRep = new short[NUM_STATES];
        private final short[] isRepG0 = new short[NUM_STATES];
        private final short[] isRepG1 = new short[NUM_STATES];
        private final short[] isRepG2 = new short[NUM_STATES];
        private final short[] isRep0Long = new short[NUM_STATES << 4];
        /**
         * One 64-entry slot tree for each of the 4 length states.
         */
        private final short[] posSlot = new short[4 << 6];
        private final short[] posSpecial = new short[NUM_FULL_DISTANCES - END_POS_MODEL_INDEX];
        private final short[] align = new short[16];
        private final LenDecoder lenDecoder = new LenDecoder();
        private final LenDecoder repLenDecoder = new LenDecoder();

        /**
         * state 0–6 follows a literal and 7–11 a match, rep or short rep; rep0 to rep3 are recent
         * distances stored one less than the real distance, so copies read out[outPos - rep0 - 1].
         */
        private int state;
        private int rep0;
        private int rep1;
        private int rep2;
        private int rep3;

        LzmaDecoder(byte[] out) {
            this.out = out;
        }

        /**
         * props = (pb * 5 + lp) * 9 + lc; e.g. 0x5D (93) gives lc 3, lp 0, pb 2 and a literal
         * table of 0x300 << 3 = 6144 entries. Values of 225 and up are rejected.
         */
        void setProps(int props) throws IOException {
            if (props >= 9 * 5 * 5) {
                throw new IOException("bad LZMA props");
            }
            lc = props % 9;
            props /= 9;
            lp = props % 5;
            pb = props / 5;
            literal = new short[0x300 << (lc + lp)];
        }

        /**
         * Must follow setProps, because it fills the literal table that setProps allocates;
         * decodeLzma2 calls it for modes 1 to 3.
         */
        void resetState() {
            java.util.Arrays.fill(literal, (short) 1024);
            java.util.Arrays.fill(isMatch, (short) 1024);
            java.util.Arrays.fill(isRep, (short) 1024);
            java.util.Arrays.fill(isRepG0, (short) 1024);
            java.util.Arrays.fill(isRepG1, (short) 1024);
            java.util.Arrays.fill(isRepG2, (short) 1024);
            java.util.Arrays.fill(isRep0Long, (short) 1024);
            java.util.Arrays.fill(posSlot, (short) 1024);
            java.util.Arrays.fill(posSpecial, (short) 1024);
            java.util.Arrays.fill(align, (short) 1024);
            lenDecoder.reset();
            repLenDecoder.reset();
            state = 0;
            rep0 = rep1 = rep2 = rep3 = 0;
        }

        /**
         * Decodes until outPos reaches end (or an end marker, if allowEndMarker).
         */
        void decode(RangeDecoder rc, int end, boolean allowEndMarker) throws IOException {
            // posState and the literal position come from the low pb and lp bits of outPos.
            int pbMask = (1 << pb) - 1;
            int lpMask = (1 << lp) - 1;
            while (outPos < end) {
                int posState = outPos & pbMask;
                if (rc.bit(isMatch, (state << 4) + posState) == 0) {
                    int prevByte = outPos > 0 ? out[outPos - 1] & 0xFF : 0;
                    // The literal context joins the top lc bits of the previous byte with the low
                    // lp bits of the position; e.g. lc 3, lp 0 and previous byte 0x41 give 0x41
                    // >>> 5 = 2 and base 0x600.
                    int base = 0x300 * (((outPos & lpMask) << lc) + (prevByte >>> (8 - lc)));
                    int symbol = 1;
                    // After a match (state 7 or more), the byte at rep0 steers the probabilities
                    // until the first bit that differs from it, and plain literal decoding
                    // finishes the byte.
                    if (state >= 7) {
                        int matchByte = out[outPos - rep0 - 1] & 0xFF;
                        do {
                            int matchBit = (matchByte >>> 7) & 1;
                            matchByte <<= 1;
                            int b = rc.bit(literal, base + ((1 + matchBit) << 8) + symbol);
                            symbol = (symbol << 1) | b;
                            if (matchBit != b) {
                                break;
                            }
                        } while (symbol < 0x100);
                    }
                    // symbol starts at 1 and gains one bit per step, so reaching 0x100 means 8
                    // bits are read and the byte is its low 8 bits.
                    while (symbol < 0x100) {
                        symbol = (symbol << 1) | rc.bit(literal, base + symbol);
                    }
                    out[outPos++] = (byte) symbol;
                    // After a literal, states 0–3 go to 0, 4–9 drop by 3, and 10–11 drop by 6.
                    state = state < 4 ? 0 : (state < 10 ? state - 3 : state - 6);
                    continue;
                }
                int len;
                // isRep 1 reuses one of the last four distances; 0 decodes a new length and
                // distance.
                if (rc.bit(isRep, state) == 1) {
                    if (outPos == 0) {
                        throw new IOException("LZMA data error");
                    }
                    if (rc.bit(isRepG0, state) == 0) {
                        // A short rep copies one byte from rep0 and has no length.
                        if (rc.bit(isRep0Long, (state << 4) + posState) == 0) {
                            state = state < 7 ? 9 : 11;
                            out[outPos] = out[outPos - rep0 - 1];
                            outPos++;
                            continue;
                        }
                    } else {
                        // Using rep1, rep2 or rep3 moves it to rep0 and shifts the distances ahead
                        // of it down by one.
                        int dist;
                        if (rc.bit(isRepG1, state) == 0) {
                            dist = rep1;
                        } else {
                            if (rc.bit(isRepG2, state) == 0) {
                                dist = rep2;
                            } else {
                                dist = rep3;
                                rep3 = rep2;
                            }
                            rep2 = rep1;
                        }
                        rep1 = rep0;
                        rep0 = dist;
                    }
                    len = repLenDecoder.decode(rc, posState);
                    state = state < 7 ? 8 : 11;
                } else {
                    // A new match pushes the old distances down, and rep3 is dropped.
                    rep3 = rep2;
                    rep2 = rep1;
                    rep1 = rep0;
                    len = lenDecoder.decode(rc, posState);
                    state = state < 7 ? 7 : 10;
                    // The end marker is an all-ones distance, which decodeDistance returns as -1
                    // once the int wraps.
                    rep0 = decodeDistance(rc, len);
                    if (rep0 == -1) {
                        if (allowEndMarker) {
                            return;
                        }
                        throw new IOException("unexpected LZMA end marker");
                    }
                }
                // Decoded lengths are 0-based, so copies run 2 to 273 bytes. The check keeps the
                // source inside bytes already written and the copy within end, so an LZMA2 chunk
                // cannot run past its unpack size.
                len += MATCH_MIN_LEN;
                if (rep0 < 0 || rep0 >= outPos || outPos + len > end) {
                    throw new IOException("LZMA data error");
                }
                // Copying byte by byte lets a match overlap the bytes it writes; e.g. rep0 0 and
                // len 4 repeat the last byte four times.
                for (int i = 0; i < len; i++) {
                    out[outPos] = out[outPos - rep0 - 1];
                    outPos++;
                }
            }
        }

        /**
         * lenState groups the 0-based lengths 0, 1, 2, and 3 or more. Slots 0–3 are the distance
         * itself; higher slots give a base of 2 or 3 shifted left by numDirectBits, plus extra
         * bits.
         */
        private int decodeDistance(RangeDecoder rc, int len) throws IOException {
            int lenState = Math.min(len, 3);
            int slot = rc.bitTree(posSlot, lenState << 6, 6);
            if (slot < 4) {
                return slot;
            }
            // e.g. slot 6 has numDirectBits 2 and base 8, reads a reverse tree at posSpecial
            // offset 8 − 6 − 1 = 1, and yields 8–11. From slot 14 on, the upper extra bits come
            // from directBits and the low 4 from the align tree, so slot 14 yields 128–191.
            int numDirectBits = (slot >>> 1) - 1;
            int dist = (2 | (slot & 1)) << numDirectBits;
            if (slot < END_POS_MODEL_INDEX) {
                dist += rc.reverseBitTree(posSpecial, dist - slot - 1, numDirectBits);
            } else {
                dist += rc.directBits(numDirectBits - 4) << 4;
                dist += rc.reverseBitTree(align, 0, 4);
            }
            return dist;
        }
    }
}
