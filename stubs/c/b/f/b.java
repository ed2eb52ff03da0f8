package c.b.f;

/** Stand-in for the obfuscated Application base class of the game (a multidex Application): a plain Application. */
public class b extends android.app.Application {
}
