/*
 * Plain data object that the example round-trips; toString prints all three fields so the written
 * and read-back copies can be compared by eye.
 */
package example;

public class Person
{
    private String name;
    private int age;
    private boolean member;

    public Person()
    {
    }

    public Person( String name, int age, boolean member )
    {
        this.name = name;
        this.age = age;
        this.member = member;
    }

    @Override
    public String toString()
    {
        return "Person[name=" + name + ", age=" + age + ", member=" + member + "]";
    }
}
