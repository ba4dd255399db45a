/*
 * Compresses and restores byte arrays with a run-length scheme in which each header byte marks
 * either a run or a block of literal bytes. encodeRle builds the packed stream in a list of boxed
 * bytes, decodeRle expands it back, and both hand that list to toByteArray. main reads a file
 * through FileStore, runs the direction chosen by a flag, and writes the result under a derived
 * name.
 */
package codec.rle;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class RleCodec {

    public static byte[] compressed(byte[] bytes){
        return encodeRle(bytes);
    }

    public static byte[] deCompressed(byte[] bytes){
        return decodeRle(bytes);
    }

    /**
     * Expects args[0] to be "-c" or "-d" and args[1] a file path; any other flag does nothing.
     */
    public static void main(String[] args) {
        File file = new File(args[1]);

        if(args[0].equals("-c")){
            byte [] bytes;
            try {
                bytes = FileStore.readFile(file);
            } catch (FileNotFoundException e) {
                System.out.println("Файл не найден");
                return;
            }
            byte [] compressed = compressed(bytes);
            // Drops the last extension and appends "-ZIP.txt", so "data.bin" becomes
            // "data-ZIP.txt"; only the bare name is used, without the parent directory.
            FileStore.writeFile((file.getName().lastIndexOf('.') < 0 ? file.getName() : file.getName().substring(0,file.getName().lastIndexOf('.')))+"-ZIP.txt",compressed);
        }

        if(args[0].equals("-d")){
            byte [] bytes;
            try {
                bytes = FileStore.readFile(file);
            } catch (FileNotFoundException e) {
                System.out.println("Файл не найден");
                return;
            }
            byte [] deCompressed = deCompressed(bytes);
            // Keeps the name up to its last hyphen, so "data-ZIP.txt" becomes "data-unZIP.txt".
            FileStore.writeFile(file.getName().substring(0,file.getName().lastIndexOf('-'))+"-unZIP.txt",deCompressed);
        }
    }

    /**
     * A negative header is followed by one byte to repeat; a non-negative header is followed by
     * header+1 literal bytes.
     */
    public static byte[] decodeRle(byte[] archived) {
        int i = 0;
        byte byt;
        List<Byte> unPackedList = new ArrayList<>();
        // Every token holds at least two bytes, so the loop stops once at most one byte remains;
        // empty input gives an empty array.
        while (i < archived.length-1) {
            byt = archived[i];
            //Отрицательный байт задает длину цепочки повторов, иначе количество несжатых байтов
            if(byt < 0){
                int count = byt & 0b01111111;
                // The low seven bits plus two give the run length, so -128 gives 2 and -1 gives
                // 129.
                count += 2;
                while (count > 0){
                    unPackedList.add(archived[i+1]);
                    count--;
                }
                // Together with the i++ below, this skips both the header and the repeated byte.
                i = i + 1;

            }else{
                byte count = byt;
                count += 1;
                while (count > 0){
                    unPackedList.add(archived[i+1]);
                    i = i + 1;
                    count--;
                }
            }
            i++;
        }
        return toByteArray(unPackedList);
    }

    /**
     * Traced: [5,5,5] gives [-127,5], [1,2] gives [1,1,2], [5,5,6] gives [-128,5,0,6], [7] gives
     * [0,7], and an empty array gives an empty array.
     */
    public static byte[] encodeRle(byte[] unArchived) {
        List<Byte> packedList = new ArrayList<>();
        List<Byte> unPackedByteList = new ArrayList<>();
        // equalCount is the length of the current run; unEqualCount and unPackedByteList track
        // literal bytes not yet written.
        int equalCount = 1;
        int unEqualCount = 1;
        int i = 0;

        while(i < unArchived.length-1){
            //Считаем совпадающие подряд байты
            if(i < unArchived.length-1 && unArchived[i] == unArchived[i+1]){
                equalCount++;
                //Если перед этим были не совпавшие байты добавим их в список с записью количества
                if(unEqualCount > 1){
                    byte byteCount = (byte)(unEqualCount-2);
                    packedList.add(byteCount);
                    packedList.addAll(unPackedByteList);
                }
                unEqualCount = 0;
                //Если счетчик упаковщика переполнен, записываем цепочку совпадающих байтов и начинаем новую
                if(equalCount == 129) {
                    // A run of n bytes is written as (byte)(n+126), so 129 becomes 255, which
                    // reads back as -1 and decodes to 129.
                    equalCount += 126;
                    byte byt = (byte) equalCount;
                    packedList.add(byt);
                    packedList.add(unArchived[i]);
                    equalCount = 1;
                    unEqualCount = 1;
                    // Steps past the 129th byte, which the run just written already covers.
                    i = i + 1;
                }
                unPackedByteList.clear();
            }else if(i < unArchived.length-1 && unArchived[i] != unArchived[i+1]){
                unEqualCount++;
                if(unEqualCount > 1){
                    unPackedByteList.add(unArchived[i]);
                }
                //Если счетчик упаковщика переполнен, то записываем все не совпавшие байты
                if(unEqualCount == 128){
                    byte count = (byte)(unEqualCount-2);
                    packedList.add(count);
                    packedList.addAll(unPackedByteList);
                    unPackedByteList.clear();
                    unEqualCount = 1;
                }
                // A run ends at i, so its length goes out as a header followed by its byte.
                if(equalCount != 1){
                    equalCount += 126;
                    packedList.add((byte) equalCount);
                    packedList.add(unArchived[i]);
                }
                equalCount = 1;
            }
            i++;
        }
        //Если счетчик найденных цепочек совпадающих байтов всё ещё не обработан, запишем его
        if(equalCount != 1){
            equalCount += 126;
            packedList.add((byte) equalCount);
            packedList.add(unArchived[unArchived.length-1]);
        }
        //Если счетчик найденных цепочек не совпадающих байтов всё ещё не обработан, запишем его
        if(unEqualCount > 0 && i < unArchived.length){
            byte count = (byte)(unEqualCount-1);
            packedList.add(count);
            packedList.addAll(unPackedByteList);
            packedList.add(unArchived[unArchived.length-1]);
        }
        return toByteArray(packedList);
    }

    /**
     * Unboxes each Byte into a new primitive array in list order.
     */
    public static byte[] toByteArray(List<Byte> list){
        byte[] arr = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            arr[i] = list.get(i);
        }
        return arr;
    }
}
