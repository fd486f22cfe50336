/*
 * A record holding two one-byte integers, level then amount. The getters call ensureParsed before
 * returning a field.
 */
package EvveRo;

class LevelAmount extends RecordBase {
   
   private int level;      
   private int amount;
   
   public LevelAmount() {
      super.setTagWithFlag(5, false);
      this.level = 0;
      this.amount = 0;
   }
   
   public int getLevel(){ ensureParsed(); return this.level; }
   public int getAmount(){ ensureParsed(); return this.amount; }
   
   /**
    * Field order and one-byte width here must match readFields, or values shift on reading.
    */
   @Override
   protected void writeFields(ByteBuffer buf) throws ValueException {
      writeInt(buf, this.level, 1);
      writeInt(buf, this.amount, 1);
   }
   
   @Override
   protected void readFields() throws ValueException {
      this.level = readInt(1);
      this.amount = readInt(1);      
   }

   @Override
   public String toString() {
      super.toString();
      
      out.append("\r\n\t\t\tLevel: ");
      out.append(this.getLevel());
      out.append("\r\n\t\t\tAmount: ");
      out.append(this.getAmount());
      
      return out.asString();
   }
   
}
