/** One Robolectric sandbox for every test here (the engine's JNI library loads once per JVM). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package dorvebex.games.turnBasedGames.connect4;

import org.robolectric.annotation.GraphicsMode;
