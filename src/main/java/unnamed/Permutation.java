/*
 * Defines an ordering of the values 0 to length-1 that can be walked forward and backward and
 * changed by insertions and range removals, with each change returning a new permutation.
 * RandomPermutation keeps the order in values and its inverse in indices, so next and previous are
 * single lookups. Every derived permutation gets a new Random seeded from the current one, so one
 * seed reproduces a whole chain of changes.
 */
package unnamed;

import java.util.Arrays;
import java.util.Random;

@Deprecated
public interface Permutation {
    class RandomPermutation implements Permutation {
        public final int[] values;
        public final Random random;
        /**
         * indices[v] is the position of value v in values.
         */
        public final int[] indices;

        public RandomPermutation(int numElements) {
            this(numElements, new Random());
        }

        public RandomPermutation(int numElements, Random random) {
            this(shuffle(numElements, random), random);
        }

        /**
         * values must hold each of 0 to length-1 exactly once; a value outside that range makes
         * the inverse loop throw.
         */
        public RandomPermutation(int[] values, Random random) {
            this.values = values;
            this.random = random;

            this.indices = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                indices[values[i]] = i;
            }
        }

        /**
         * Inside-out shuffle: each new i takes a random slot j, and the old occupant of j moves to
         * i. Example with j = 0 and then j = 1: [0], then [1,0], then [1,2,0].
         */
        public static int[] shuffle(int numElements, Random random) {
            int[] shuffled = new int[numElements];
            for (int i = 0; i < numElements; i++) {
                int j = random.nextInt(i + 1);
                shuffled[i] = shuffled[j];
                shuffled[j] = i;
            }
            return shuffled;
        }

        @Override
        public int getLength() {
            return values.length;
        }

        @Override
        public int getFirst() {
            // Returns -1 when there is no such element; getLast, getNext and getPrevious do the
            // same at their ends.
            return values.length > 0 ? values[0] : -1;
        }

        @Override
        public int getNext(int value) {
            // value must lie in 0 to length-1, or the lookup throws.
            int index = indices[value];
            return index + 1 < values.length ? values[index + 1] : -1;
        }

        @Override
        public int getLast() {
            return values.length > 0 ? values[values.length - 1] : -1;
        }

        @Override
        public int getPrevious(int value) {
            int index = indices[value];
            return index - 1 >= 0 ? values[index - 1] : -1;
        }

        @Override
        public Permutation withInserted(int at, int count) {
            // Slots are drawn from 0 to length with repeats allowed, and equal slots place several
            // new values next to each other.
            int[] atIndices = new int[count];

            int[] insertedValues = new int[count];
            for (int i = 0; i < count; i++) {
                atIndices[i] = random.nextInt(values.length + 1);
                int j = random.nextInt(i + 1);
                insertedValues[i] = insertedValues[j];
                insertedValues[j] = i + at;
            }
            Arrays.sort(atIndices);

            int[] newValues = new int[values.length + count];
            int i, j, k;
            // Example: values [1,0,2] with at 1, count 1 and slot 2 give [2,0,1,3]; old values at
            // or above 1 move up by one, and the new value 1 goes before old index 2.
            for (i = j = k = 0; i < values.length + count; i++) {
                if (j < count && k == atIndices[j]) {
                    newValues[i] = insertedValues[j];
                    j++;
                } else {
                    newValues[i] = values[k];
                    if (newValues[i] >= at) {
                        newValues[i] += count;
                    }
                    k++;
                }
            }

            return new RandomPermutation(newValues, new Random(random.nextLong()));
        }

        @Override
        public Permutation withoutRange(int from, int to) {
            // j counts removed values, so i - j is the next write slot. Example: [3,0,2,1] without
            // the range 1 to 3 gives [1,0].
            int[] newValues = new int[values.length - (to - from)];

            int j = 0;
            for (int i = 0; i < values.length; i++) {
                if (values[i] < from || values[i] >= to) {
                    newValues[i - j] = values[i] < from ? values[i] : values[i] - (to - from);
                } else {
                    j++;
                }
            }

            return new RandomPermutation(newValues, new Random(random.nextLong()));
        }

        @Override
        public Permutation createEmpty() {
            return new RandomPermutation(0, new Random(random.nextLong()));
        }
    }

    public int getLength();
	public int getFirst();
	public int getNext(int basic);
	public int getLast();
	public int getPrevious(int basic);
    public Permutation withInserted(int at, int numElements);
    public Permutation withoutRange(int from, int to);
    public Permutation createEmpty();
}
