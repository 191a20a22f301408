package net.minecraft.nbt;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.ByteBinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.NumberBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

/** Stand-in for Minecraft's NBT files: gzip NBT read and written by adventure-nbt. */
public final class NbtIo {

    private NbtIo() {}

    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        // The accounter is ignored, so no size limit applies, whereas Minecraft's reader charges
        // the read against it.
        return (CompoundTag) fromBinary(BinaryTagIO.unlimitedReader().read(file, BinaryTagIO.Compression.GZIP));
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        BinaryTagIO.writer().write((CompoundBinaryTag) toBinary(tag), file, BinaryTagIO.Compression.GZIP);
    }

    /** Compounds, lists, numbers and strings; other tags are left out. */
    private static Object fromBinary(BinaryTag tag) {
        if (tag instanceof CompoundBinaryTag compound) {
            CompoundTag result = new CompoundTag();
            for (String key : compound.keySet()) {
                Object value = fromBinary(compound.get(key));
                if (value != null) {
                    result.values.put(key, value);
                }
            }
            return result;
        }
        if (tag instanceof ListBinaryTag list) {
            ListTag result = new ListTag();
            list.forEach(element -> result.values.add(fromBinary(element)));
            return result;
        }
        if (tag instanceof ByteBinaryTag value) {
            return value.value();
        }
        // Shorts, longs, floats and doubles all come back as int, losing type and any fraction or
        // high bits; Minecraft keeps each numeric type.
        if (tag instanceof NumberBinaryTag number) {
            return number.intValue();
        }
        return tag instanceof StringBinaryTag text ? text.value() : null;
    }

    private static BinaryTag toBinary(Object value) {
        if (value instanceof CompoundTag compound) {
            CompoundBinaryTag.Builder result = CompoundBinaryTag.builder();
            for (Map.Entry<String, Object> entry : compound.values.entrySet()) {
                result.put(entry.getKey(), toBinary(entry.getValue()));
            }
            return result.build();
        }
        if (value instanceof ListTag list) {
            return ListBinaryTag.from(list.values.stream().map(NbtIo::toBinary).toList());
        }
        if (value instanceof Byte number) {
            return ByteBinaryTag.byteBinaryTag(number);
        }
        return value instanceof Integer number ? IntBinaryTag.intBinaryTag(number) : StringBinaryTag.stringBinaryTag((String) value);
    }
}
