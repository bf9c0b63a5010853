package keyexchange;

/**
 * Marks the activity that hosts the key exchange of the ID input screen (IdInputActivity).
 */
public interface KeyExchangeHost {
}
