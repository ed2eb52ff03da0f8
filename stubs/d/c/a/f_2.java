package d.c.a;

/** Stand-in for AppLog's (DataRangers) obfuscated logger interface. */
public interface f_2 {
    void log(String message, Throwable throwable);
}
