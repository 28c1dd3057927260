package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads whole numbers from a text resource. Numbers are separated by white space, and a '#'
 * starts a comment that runs to the end of the line.
 */
public final class DataReader
{

    /**
     * The bytes of the resource.
     */
    private byte[] data;

    /**
     * The offset of the next byte to read.
     */
    private int position;

    /**
     * Reads a resource.
     *
     * @param resourcePath The path of the resource, such as "/PoolResources/main.phy".
     */
    public DataReader(String resourcePath)
    {
        InputStream in = getClass().getResourceAsStream(resourcePath);
        if(in == null)
        {
            throw new IllegalArgumentException(resourcePath);
        }
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int n;
            while((n = in.read(buffer)) != -1)
            {
                bytes.write(buffer, 0, n);
            }
            data = bytes.toByteArray();
            in.close();
        }
        catch(IOException e)
        {
            throw new IllegalArgumentException(resourcePath);
        }
    }

    /**
     * Returns the offset of the next byte to read.
     *
     * @return The offset.
     */
    public int getPosition()
    {
        return position;
    }

    /**
     * Reads a number, which may be negative.
     *
     * @return The number.
     */
    public int readInt()
    {
        skipSpace();
        boolean negative = position < data.length && data[position] == '-';
        if(negative)
        {
            position++;
        }
        int value = readDigits();
        return negative ? -value : value;
    }

    /**
     * Reads an index or a set of flags, which are never negative.
     *
     * @return The number.
     */
    public int readIndex()
    {
        skipSpace();
        return readDigits();
    }

    /**
     * Skips a set of flags.
     */
    public void skipFlags()
    {
        readIndex();
    }

    /**
     * Skips white space and comments.
     */
    private void skipSpace()
    {
        while(position < data.length)
        {
            if(data[position] == '#')
            {
                while(position < data.length && data[position] != '\n')
                {
                    position++;
                }
            } else
            if(data[position] <= ' ')
            {
                position++;
            } else
            {
                return;
            }
        }
    }

    /**
     * Reads the digits of a number.
     *
     * @return The number.
     */
    private int readDigits()
    {
        int start = position;
        int value = 0;
        while(position < data.length && data[position] >= '0' && data[position] <= '9')
        {
            value = value * 10 + data[position] - '0';
            position++;
        }
        if(position == start)
        {
            throw new IllegalStateException("number expected at " + position);
        }
        return value;
    }

}
