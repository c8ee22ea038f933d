import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asynchronous file writer
 * This class implements Runnable, and runs as a thread which processes the queued buffers
 *
 */
public final class AsyncFileWriter implements Runnable {

    private final static Logger logger;

    /**
     * Map of already opened files
     */
    private final Map<String, FileHandle> openFiles = new ConcurrentHashMap<>(256);

    /**
     * Pool of free buffers
     */
    private ArrayBlockingQueue<DataBuffer> freeBuffers;

    /**
     * Filled buffers waiting to be written
     */
    private ArrayBlockingQueue<DataBuffer> filledBuffers;

    private volatile boolean stopping = false;

    /**
     * Actual block size of the buffer
     */
    private int blockSize;

    /**
     * Name of the current session
     */
    private volatile String currentName = null;

    private volatile boolean closed = false;

    private static final Semaphore lock = new Semaphore(1);

    /**
     * Available buffer size
     */
    private final int blockSize4K = 4096;
    private final int blockSize8K = 8192;
    private final int blockSize16K = 16384;
    private final int blockSize32K = 32768;
    private final int blockSize64K = 65536;

    public AsyncFileWriter(final int bufferSize) throws Exception {
        switch (bufferSize) {
            case blockSize4K:
                initBuffers(bufferSize, 1024);
                break;
            case blockSize8K:
                initBuffers(bufferSize, 512);
                break;
            case blockSize16K:
                initBuffers(bufferSize, 256);
                break;
            case blockSize32K:
                initBuffers(bufferSize, 128);
                break;
            case blockSize64K:
                initBuffers(bufferSize, 64);
                break;
            default:
                logger.error(messages[10], bufferSize);
                throw new Exception(messages[9]);
        }
    }

    /**
     * Initialize buffers
     *
     * @param count - number of buffers in the pool
     */
    private void initBuffers(final int bufferSize, final int count) throws InterruptedException {
        logger.info(messages[1]);
        blockSize = bufferSize;
        freeBuffers = new ArrayBlockingQueue<>(count);
        filledBuffers = new ArrayBlockingQueue<>(count);
        for (int i = 0; i < count; i++) {
            freeBuffers.put(new DataBuffer(blockSize));
        }
        logger.info(messages[2]);
    }

    /**
     * Request for a new data buffer to fill. This function is blocking, until new buffer is available
     *
     * @return Reference to a new buffer
     */
    public DataBuffer takeBuffer() throws InterruptedException {
        return freeBuffers.take();
    }

    /**
     * Queue a filled buffer for writing
     *
     * @param buffer - buffer to be written
     */
    public void returnBuffer(final DataBuffer buffer) throws InterruptedException {
        filledBuffers.put(buffer);
    }

    public void startSession(final String name) {
        try {
            lock.acquire();
            logger.debug(messages[13]);
        } catch (Exception e) {
            logger.error(messages[12], e.getMessage());
            // no session without the lock; the caller's next wait sees the interrupt
            Thread.currentThread().interrupt();
            return;
        }
        stopping = false;
        currentName = name;
    }

    public void requestStop() {
        stopping = true;
    }

    public void endSession() {
        try {
            lock.acquire();
            lock.release();
        } catch (Exception ignored) {
        }
        closed = true;
        currentName = null;
    }

    /**
     * Checks if file already exists in open files Map
     *
     * @param fileName - file to search
     * @return true if already exists, false otherwise
     */
    public boolean isOpen(final String fileName) {
        return openFiles.containsKey(fileName);
    }

    /**
     * Open file and register it in open files Map
     *
     * @param fileName - file to open
     * @return true if successfully opened
     */
    public boolean openFile(final String fileName) {

        try {
            openFiles.put(fileName, new FileHandle(fileName));
            return true;
        } catch (Exception e) {
            logger.error(messages[0], fileName, e.getMessage());
            return false;
        }
    }


    /**
     * Main processing function - slave thread run
     */
    @Override
    public void run() {

        while (!closed) {
            if (currentName != null) {
                drainQueue();
                continue;
            }
            try {
                Thread.sleep(200);
            } catch (Exception e) {
            }
        }
        logger.info(messages[11]);
    }

    private void drainQueue() {

        while (!(stopping && filledBuffers.isEmpty())) {

            DataBuffer buffer = null;
            try {
                buffer = filledBuffers.poll(100, TimeUnit.MILLISECONDS);
                if (buffer == null) {
                    continue;
                }
                if (buffer.isReady()) {
                    try (FileOutputStream out = new FileOutputStream(buffer.getName(), true)) {
                        out.write(buffer.getData(), 0, blockSize);
                    }
                } else {
                    openFiles.get(buffer.getName()).file.write(buffer.getData(), 0, blockSize);
                }
                freeBuffers.put(buffer);
            } catch (Exception e) {
                logger.error(messages[5], e.getMessage());
                if (buffer != null) {
                    // a buffer whose write failed goes back to the pool too
                    freeBuffers.offer(buffer);
                }
            }
        }
        logger.info(messages[8], freeBuffers.size());
        logger.info(messages[3], filledBuffers.size());
        if (filledBuffers.size() > 0) {
            final int size = filledBuffers.size();
            try {
                for (int i = 0; i < size; i++) {
                    freeBuffers.put(filledBuffers.take());
                }
            } catch (Exception e) {
                filledBuffers.clear();
                logger.error(messages[6], e.getMessage());
            }
        }
        for (final String key : openFiles.keySet()) {
            openFiles.get(key).close();
        }
        openFiles.clear();
        logger.info(messages[7], currentName);
        currentName = null;
        logger.debug(messages[4]);
        lock.release();
    }

    private static final String [] messages;
    static {
        final String [] encoded = {
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
        };
        for (int index = 0; index < encoded.length; index++) {
            encoded[index] = decode(encoded[index]);
        }
        messages = encoded;
        logger = LoggerFactory.getLogger(decode(""));
    }

    /**
     * Decodes an obfuscated string literal
     */
    private static String decode(final String value) {
        final char [] chars = value.toCharArray();
        int position = 0;
        while (position < chars.length) {
            final int mask;
            switch (position % 5) {
                case 0:
                    mask = 66;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 100;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
            position++;
        }
        return new String(chars).intern();
    }
}
