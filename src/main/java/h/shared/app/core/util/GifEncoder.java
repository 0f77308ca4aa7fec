/*
 * start writes the header, and the first addFrame writes the screen descriptor, colour table and
 * optional loop extension. Every frame then gets a control extension, an image descriptor and LZW
 * data. Pixels map to cube indices by arithmetic alone, with no palette search. LZW state is reset
 * per frame, and codes are packed least significant bit first into 255-byte sub-blocks.
 */
package h.shared.app.core.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Animated GIF (GIF89a) writer. Every frame is mapped onto one fixed 6x7x6 colour cube (the
 * global colour table) and LZW compressed. Call start, the setters, addFrame for each frame, then
 * finish, which also closes the stream.
 */
public class GifEncoder {

    private static final int HASH_SIZE = 5003;

    public OutputStream out;
    public int width;
    public int height;
    // 帧间隔，单位 1/100 秒
    public int delay;
    // -1 播放一次，0 无限循环
    public int repeat = -1;
    // 透明像素用这个颜色填充
    public int backgroundColor = Color.BLACK;
    public boolean firstFrame = true;

    private final int[] hashKeys = new int[HASH_SIZE];
    private final int[] hashCodes = new int[HASH_SIZE];
    private final byte[] block = new byte[255];
    private int blockSize;
    private int bitBuffer;
    private int bitCount;
    private int codeSize;
    private int nextCode;

    public void start(OutputStream os) throws IOException {
        out = new BufferedOutputStream(os);
        out.write("GIF89a".getBytes("US-ASCII"));
    }

    /**
     * Frame delay in milliseconds; the file stores hundredths of a second.
     */
    public void setDelay(float ms) {
        // Example: 100 ms gives 10, 125 ms gives 13 (12.5 rounded up), and anything under 5 ms
        // gives 0.
        delay = Math.round(ms / 10f);
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setBackgroundColor(Color color) {
        backgroundColor = color.toArgb();
    }

    /**
     * The first frame fixes the image size; later frames must have the same size.
     */
    public void addFrame(Bitmap bitmap) throws IOException {
        if (firstFrame) {
            firstFrame = false;
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            // 逻辑屏幕描述：256 色全局颜色表
            writeShort(width);
            writeShort(height);
            // Flags: global colour table present, 8-bit colour resolution, 256 entries.
            out.write(0xF7);
            // The background index uses the same cube mapping; the 0 after it leaves the pixel
            // aspect ratio unspecified.
            out.write(index(backgroundColor));
            out.write(0);
            // Entry r*42 + g*6 + b holds levels spread evenly over 0..255, for example g = 3 gives
            // 3*255/6 = 127.
            for (int r = 0; r < 6; r++) {
                for (int g = 0; g < 7; g++) {
                    for (int b = 0; b < 6; b++) {
                        out.write(r * 255 / 5);
                        out.write(g * 255 / 6);
                        out.write(b * 255 / 5);
                    }
                }
            }
            // 252 colours used, the table holds 256
            out.write(new byte[4 * 3]);
            // The loop extension is written only here, so setRepeat must be called before the
            // first addFrame; the default -1 writes none.
            if (repeat >= 0) {
                // NETSCAPE2.0 循环次数扩展
                out.write(new byte[]{0x21, (byte) 0xFF, 11});
                out.write("NETSCAPE2.0".getBytes("US-ASCII"));
                out.write(new byte[]{3, 1});
                writeShort(repeat);
                out.write(0);
            }
        }
        // 图形控制扩展：帧间隔，无透明色
        out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
        writeShort(delay);
        out.write(new byte[]{0, 0});
        // 图像描述：整幅画面，不带局部颜色表
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] indexed = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // Example: a pixel with alpha 100 is drawn as backgroundColor, while alpha 128 or more
            // keeps its own colour with alpha dropped.
            indexed[i] = (byte) index(Color.alpha(pixels[i]) < 128 ? backgroundColor : pixels[i]);
        }
        writeLzw(indexed);
    }

    public void finish() throws IOException {
        out.write(0x3B);
        out.close();
    }

    // Nearest entry of the colour cube: 6 levels of red and blue, 7 of green.
    private static int index(int color) {
        // Each channel rounds to its nearest level: pure red gives (1275+127)/255 = 5, times 42 is
        // 210, and white gives 210 + 36 + 5 = 251, the last used entry.
        return (Color.red(color) * 5 + 127) / 255 * 42
                + (Color.green(color) * 6 + 127) / 255 * 6
                + (Color.blue(color) * 5 + 127) / 255;
    }

    /**
     * LZW with 8-bit roots (clear code 256, end code 257): codes grow from 9 to 12 bits, and a
     * full table is answered with a clear code, as in the classic compress-based GIF writers.
     */
    private void writeLzw(byte[] pixels) throws IOException {
        // Minimum code size 8 matches the 256-entry table; pixels[0] is read before the loop, so a
        // frame needs at least one pixel.
        out.write(8);
        bitBuffer = 0;
        bitCount = 0;
        blockSize = 0;
        resetTable();
        writeCode(256);
        int prefix = pixels[0] & 0xFF;
        for (int i = 1; i < pixels.length; i++) {
            int c = pixels[i] & 0xFF;
            // Packs the prefix code (below 4096) and the next byte into one int, e.g. prefix 300
            // and byte 7 give 76807; key -1 marks an empty slot, and with at most 3838 entries in
            // 5003 slots, probing always ends.
            int key = (prefix << 8) | c;
            int h = key % HASH_SIZE;
            int found = -1;
            while (hashKeys[h] != -1) {
                if (hashKeys[h] == key) {
                    found = hashCodes[h];
                    break;
                }
                h = (h + 1) % HASH_SIZE;
            }
            if (found >= 0) {
                prefix = found;
                continue;
            }
            writeCode(prefix);
            // A new string takes the empty slot the probe stopped on; at 4096 a clear code goes
            // out at the current width, and the table restarts at 9 bits.
            if (nextCode < 4096) {
                hashKeys[h] = key;
                hashCodes[h] = nextCode++;
            } else {
                writeCode(256);
                resetTable();
            }
            prefix = c;
        }
        writeCode(prefix);
        writeCode(257);
        // The leftover bits form one last byte padded with zeros, then the open sub-block and a
        // zero-length block end the image data.
        if (bitCount > 0) {
            writeByte(bitBuffer);
        }
        flushBlock();
        out.write(0);
    }

    private void resetTable() {
        // Only keys are cleared, since a stale hashCodes entry is read only after its key matches.
        Arrays.fill(hashKeys, -1);
        codeSize = 9;
        nextCode = 258;
    }

    // Writes at the current width, then widens once the next free code no longer fits.
    private void writeCode(int code) throws IOException {
        bitBuffer |= code << bitCount;
        bitCount += codeSize;
        while (bitCount >= 8) {
            writeByte(bitBuffer & 0xFF);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
        // Example: once nextCode reaches 512 after a 9-bit write, later codes use 10 bits; the
        // width stops at 12.
        if (nextCode > (1 << codeSize) - 1 && codeSize < 12) {
            codeSize++;
        }
    }

    // 数据按最多 255 字节的子块写出
    private void writeByte(int b) throws IOException {
        block[blockSize++] = (byte) b;
        if (blockSize == 255) {
            flushBlock();
        }
    }

    private void flushBlock() throws IOException {
        if (blockSize > 0) {
            out.write(blockSize);
            out.write(block, 0, blockSize);
            blockSize = 0;
        }
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        // Little-endian, as GIF stores 16-bit fields: 300 is written as 0x2C, then 0x01.
        out.write((value >> 8) & 0xFF);
    }
}
