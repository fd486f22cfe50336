package EvveRo;

/**
 * Three separate buffers, all created with the holder.
 */
class TripleBuffer
{
    public DataBuffer t1=new DataBuffer();
    public DataBuffer t2=new DataBuffer();
    public DataBuffer t3=new DataBuffer();
}
