// Stand-in for Minecraft 1.20.1's CompoundTag: only what the dragonrider mod uses; runs it here.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Named values; primitives are kept boxed (numbers, strings, int[] for UUIDs), sub-tags as Tags. */
public class CompoundTag implements Tag {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public CompoundTag() {}

    private Number num(String k) { return map.get(k) instanceof Number n ? n : 0; }

    public void m_128344_(String k, byte v) { map.put(k, v); }          // putByte
    public void m_128405_(String k, int v) { map.put(k, v); }           // putInt
    public void m_128350_(String k, float v) { map.put(k, v); }         // putFloat
    public void m_128347_(String k, double v) { map.put(k, v); }        // putDouble
    public void m_128379_(String k, boolean v) { map.put(k, (byte) (v ? 1 : 0)); } // putBoolean
    public void m_128359_(String k, String v) { map.put(k, v); }        // putString
    public Tag m_128365_(String k, Tag v) { map.put(k, v); return v; }  // put

    /** putUUID: stored as four ints, as the game does. */
    public void m_128362_(String k, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        map.put(k, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
    }

    /** hasUUID */
    public boolean m_128403_(String k) { return map.get(k) instanceof int[] a && a.length == 4; }

    /** getUUID */
    public UUID m_128342_(String k) {
        int[] a = (int[]) map.get(k);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public int m_128451_(String k) { return num(k).intValue(); }        // getInt
    public float m_128457_(String k) { return num(k).floatValue(); }    // getFloat
    public double m_128459_(String k) { return num(k).doubleValue(); }  // getDouble
    public boolean m_128471_(String k) { return num(k).byteValue() != 0; } // getBoolean

    /** getList(key, elementType): the stored list, or a new empty one */
    public ListTag m_128437_(String k, int type) { return map.get(k) instanceof ListTag l ? l : new ListTag(); }

    public boolean m_128441_(String k) { return map.containsKey(k); }   // contains
    public void m_128473_(String k) { map.remove(k); }                  // remove

    @Override public byte m_7060_() { return TAG_COMPOUND; }

    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        map.forEach((k, v) -> copy.map.put(k, v instanceof Tag t ? t.m_6426_() : v instanceof int[] a ? a.clone() : v));
        return copy;
    }

    @Override public String toString() { return map.toString(); }
}
