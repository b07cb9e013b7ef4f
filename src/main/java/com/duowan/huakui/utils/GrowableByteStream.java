package com.duowan.huakui.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Output stream that keeps the written data in several buffers instead of
 * one growing array, so the data written so far is not copied again when
 * more room is needed.
 */
public class GrowableByteStream extends OutputStream {
    private static final byte EMPTY_BYTES[] = new byte[0];
    private int currentBufferStart;
    private int currentIndex;
    private byte currentBuffer[];
    private List buffers = new ArrayList();
    private int count;

    public GrowableByteStream(int initialSize) {
        // init size must not negative
        if (initialSize < 0) {
            throw new IllegalArgumentException("Negative initial size: " + initialSize);
        }

        allocateBuffer(initialSize);
    }

    public GrowableByteStream() {
        this(1024);
    }

    private byte[] getBuffer(int i) {
        return ((byte[]) buffers.get(i));
    }

    private void allocateBuffer(int needed) {
        if (currentIndex < (buffers.size() - 1)) {
            // has allocated more buffers, fetch the next one
            currentBufferStart = currentBufferStart + currentBuffer.length;
            currentIndex++;
            currentBuffer = getBuffer(currentIndex);
        } else { // need to allocate new buffer
            int newBufferSize = needed;
            if (currentBuffer == null) {
                currentBufferStart = 0;
            } else {
                // calculate new buffer size.
                // at least double last buffer, or at least big as needed
                newBufferSize = Math.max(currentBuffer.length << 1, needed - currentBufferStart);
                currentBufferStart += currentBuffer.length;
            }

            currentIndex++;
            currentBuffer = new byte[newBufferSize];
            buffers.add(currentBuffer);
        }
    }

    @Override
    public void write(byte b[], int off, int len) {
        if ((off < 0) || (off > b.length) || (len < 0) || ((off + len) > b.length) || ((off + len) < 0)) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }

        synchronized (this) {
            int newCount = count + len;
            // bytes still to copy
            int remaining = len;
            // start position in buffer which is going to hold new data
            int inBufferPos = count - currentBufferStart;

            while (remaining > 0) {
                // copy till buffer full as minimal as possible
                int part = Math.min(remaining, currentBuffer.length - inBufferPos);
                System.arraycopy(b, len - remaining + off, currentBuffer, inBufferPos, part);
                remaining -= part;
                if (remaining > 0) {
                    // need allocate new one, copy on next round.
                    allocateBuffer(newCount);
                    inBufferPos = 0;
                }
            }
            count = newCount;
        }
    }

    @Override
    public synchronized void write(int b) {
        int inBufferPos = count - currentBufferStart;

        if (inBufferPos == currentBuffer.length) {
            // need new buffer
            allocateBuffer(count + 1);
            inBufferPos = 0;
        }

        currentBuffer[inBufferPos] = (byte) b;
        count++;
    }

    @Override
    public void close() throws IOException {
    }

    public synchronized byte[] toByteArray() {
        if (count == 0) {
            return EMPTY_BYTES;
        }

        byte newBuf[] = new byte[count];
        int remaining = count;
        int pos = 0;
        for (int i = 0; i < buffers.size(); i++) {
            byte[] buf = getBuffer(i);
            int c = Math.min(buf.length, remaining);
            System.arraycopy(buf, 0, newBuf, pos, c);
            pos += c;
            remaining -= c;
            if (remaining == 0) {
                break;
            }
        }
        return newBuf;
    }

    @Override
    public String toString() {
        return new String(toByteArray());
    }

}
