/*
 * Produces pseudo-random ints from 256 words of internal state and hands them out in batches of
 * 256. initialize scrambles eight accumulators, folds them through memory (together with the seed
 * placed in output, when seeded), and then generate refills output. next reads that buffer
 * backwards and calls generate again once it is used up. setSeed resets all state before
 * reseeding, so the same seed always restarts the same sequence.
 */
package JaldeVia;

/**
 * Java Pseudo Random Number Generator.
 */

public class RandomGenerator {
    /**
     * Counts down through output; after initialisation it is 256, so the next call returns
     * output[255].
     */
    private int index; /* index pointer */
    private int[] output; /* the results */
    private int[] memory = new int[256];
    /**
     * accA and accB carry over between generate calls; counter increments once per batch so that
     * consecutive batches differ.
     */
    private int accA,accB, counter;

    /**
     * Initialize the pseudo-random number generator with the default, unseeded state.
     */
    public RandomGenerator() {
        // output stays all zero here, and the unseeded path of initialize ignores it.
        output = new int[256];

        initialize(false);
    }

    /**
     * Generate another random integer.
     *
     * @return The next integer in the random number sequence.
     */
    public int next()
    {
        // Example: with index 1 the call returns output[0] and leaves index at 0. The next call
        // sees 0, refills, and returns output[255], so each batch is read from 255 down to 0.
        if(index-- == 0) { // Generate a new sequence when needed.
            generate();
            index = 255;
        }
        return output[index];
    }

    /**
     * Set the initial seed of this random number generator.
     *
     * @param seed The new seed to use
     */
    public void setSeed(int[] seed) {
        // Fresh arrays and zeroed accumulators make the result depend only on the seed, not on
        // earlier output.
        memory = new int[256];
        output = new int[256];
        accA = accB = counter = 0;
        
        // At most 256 seed words are used. A shorter seed leaves the rest zero, and a null seed
        // makes arraycopy throw.
        System.arraycopy(seed, 0, output, 0, (output.length < seed.length) ? output.length : seed.length);
        
        initialize(true);
    }

    /**
     * Mix the seed (if any) into the internal state.
     *
     */
    private void initialize(boolean usingSeed)
    {
        int a, b, c, d, e, f, g, h;

        a = b = c = d = e = f = g = h = 0x9e3779b9; /* The golden ratio */

        for (int i = 0; i < 4; ++i) {// Scramble it
            a ^= b << 11; d += a; b += c;
            b ^= c >>> 2; e += b; c += d;
            c ^= d << 8;  f += c;
            d += e; d ^= e >>> 16;  g += d;
            e += f; e ^= f << 10; h += e;
            f += g; f ^= g >>> 4;   a += f;
            g += h; g ^= h << 8;  b += g;
            h += a; h ^= a >>> 9;   c += h;
            a += b;
        }

        /* fill in the first set of results */
        if(usingSeed) {
            // Each 8-word chunk of the seed is added into the accumulators, mixed, and stored into
            // the matching chunk of memory.
            for (int i = 0; i < 256; i += 8) {
                a += output[i  ]; b += output[i+1]; c += output[i+2];
                d += output[i+3]; e += output[i+4]; f += output[i+5];
                g += output[i+6]; h += output[i+7];

                a ^= b << 11; d += a; b += c;
                b ^= c >>> 2; e += b; c += d;
                c ^= d << 8;  f += c;
                d += e; d ^= e >>> 16;  g += d;
                e += f; e ^= f << 10; h += e;
                f += g; f ^= g >>> 4;   a += f;
                g += h; g ^= h << 8;  b += g;
                h += a; h ^= a >>> 9;   c += h;
                a += b;

                memory[i  ] = a; memory[i+1] = b;
                memory[i+2] = c; memory[i+3] = d;
                memory[i+4] = e; memory[i+5] = f;
                memory[i+6] = g; memory[i+7] = h;
            }

            /* second pass makes all of seed affect all of memory */
            for (int i = 0; i < 256; i += 8)
            {
                // Feeds the memory filled in the first pass back in, so later seed words also
                // affect earlier memory chunks.
                a += memory[i  ]; b += memory[i+1]; c += memory[i+2];
                d += memory[i+3]; e += memory[i+4]; f += memory[i+5];
                g += memory[i+6]; h += memory[i+7];

                a ^= b << 11; d += a; b += c;
                b ^= c >>> 2; e += b; c += d;
                c ^= d << 8;  f += c;
                d += e; d ^= e >>> 16;  g += d;
                e += f; e ^= f << 10; h += e;
                f += g; f ^= g >>> 4;   a += f;
                g += h; g ^= h << 8;  b += g;
                h += a; h ^= a >>> 9;   c += h;
                a += b;

                memory[i  ] = a; memory[i+1] = b;
                memory[i+2] = c; memory[i+3] = d;
                memory[i+4] = e; memory[i+5] = f;
                memory[i+6] = g;memory[i+7] = h;
            }
        } else {
            // Without a seed, memory is filled only from the mixed constants, so every unseeded
            // generator produces the same sequence.
            for (int i = 0; i < 256; i += 8) {
                a ^= b << 11; d += a; b += c;
                b ^= c >>> 2; e += b; c += d;
                c ^= d << 8;  f += c;
                d += e; d ^= e >>> 16;  g += d;
                e += f; e ^= f << 10; h += e;
                f += g; f ^= g >>> 4;   a += f;
                g += h; g ^= h << 8;  b += g;
                h += a; h ^= a >>> 9;   c += h;
                a += b;

                memory[i  ] = a;memory[i+1] = b;
                memory[i+2] = c; memory[i+3] = d;
                memory[i+4] = e; memory[i+5] = f;
                memory[i+6] = g; memory[i+7] = h;
            }
        }

        /* fill in the first set of results */
        generate();

        /* prepare to use the first set of results */
        index = 256;
    }

    /**
     * Generate random sequence of integers.
     *
     */
    private void generate() {
        int x, y;

        // (x & 0x3FC) >>> 2 takes bits 2 to 9 of x, giving a memory index from 0 to 255. For
        // example, x = 0x1234 gives 0x234 >>> 2 = 0x8D = 141.
        final int mask = 0x3FC;
        counter++;
        accB += counter;

        // First half: each word i in 0..127 is updated using memory[j] from the upper half as the
        // accA addend.
        for(int i=0,j=128; i<128;) {
        
            x = memory[i];
            accA ^= accA << 13;
            accA += memory[j++];
            // The new memory[i] is an indexed state word plus both accumulators. The output then
            // uses bits 10 to 17 of that new word to pick another word and adds the old x to it.
            memory[i] = y = memory[(x & mask) >>>2] + accA + accB;
            output[i++] = accB = memory[((y >>> 8) & mask) >>>2]+x;

            x = memory[i];
            accA ^= (accA >>> 6);
            accA += memory[j++];
            memory[i] = y = memory[(x & mask) >>>2] + accA + accB;
            output[i++] = accB = memory[((y >>> 8) & mask) >>>2]+x;

            x = memory[i];
            accA ^= accA << 2;
            accA += memory[j++];
            memory[i] = y = memory[(x & mask) >>>2] + accA + accB;
            output[i++] = accB = memory[((y >>> 8) & mask) >>>2]+x;

            x = memory[i];
            accA ^= (accA >>> 16);
            accA += memory[j++];
            memory[i] = y = memory[(x & mask) >>>2] + accA + accB;
            output[i++] = accB = memory[((y >>> 8) & mask) >>>2]+x;
        }
        // The second half mirrors the first with the roles swapped, updating words 128..255 with
        // addends from the freshly updated lower half.
        for(int i=0,j=128; i<128;) {
            x = memory[j];
            accA ^= accA << 13;
            accA += memory[i++];
            memory[j] = y = memory[(x & mask) >>>2] + accA + accB;
            output[j++] = accB = memory[((y >>> 8) & mask) >>>2]+x;

            x = memory[j];
            accA ^= (accA >>> 6);
            accA += memory[i++];
            memory[j] = y = memory[(x & mask) >>>2] + accA + accB;
            output[j++] = accB = memory[((y >>> 8) & mask) >>>2]+x;

            x = memory[j];
            accA ^= accA << 2;
            accA += memory[i++];
            memory[j] = y = memory[(x & mask) >>>2] + accA + accB;
            output[j++] = accB = memory[((y >>> 8) & mask) >>>2]+x;

            x = memory[j];
            accA ^= (accA >>> 16);
            accA += memory[i++];
            memory[j] = y = memory[(x & mask) >>>2] + accA + accB;
            output[j++] = accB = memory[((y >>> 8) & mask) >>>2]+x;
        }
    }
}
